/*
 * Turns a record-list request into view updates. It hands the query map to the model together with
 * an observer. The observer's callbacks show and hide the loading UI, pass the records and total
 * to the view, or switch the view to its error state.
 */
package com.dallafen.sprout.ui.personal.ask.presenter;

import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BasePresenter;
import com.dallafen.sprout.ui.personal.ask.contract.IAskListContract;
import com.dallafen.sprout.ui.personal.ask.model.AskListModel;
import com.dallafen.sprout.ui.record.bean.RecordListBean;

import java.util.List;
import java.util.Map;

public class AskListPresenter extends BasePresenter<IAskListContract.View, IAskListContract.Model> implements IAskListContract.Presenter{
    @Override
    protected IAskListContract.Model createModel() {
        return new AskListModel();
    }

    @Override
    public void getRecordList(Map<String, String> map) {
        // Each call builds its own observer, and every callback reads mView at the moment it
        // fires.
        mModel.getRecordList(map, new BaseListObserver<RecordListBean>() {
            @Override
            public void onRequestStart() {
                mView.showUILoading();
            }

            @Override
            public void onSuccess(List<RecordListBean> data, int total) {
                mView.setRecordList(data, total);
            }

            @Override
            public void onRequestEnd() {
                mView.dismissUILoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure setRecordList is not called, so the list the view has collected so
                // far is left as it was.
                mView.errorUI();
            }
        });
    }
}
