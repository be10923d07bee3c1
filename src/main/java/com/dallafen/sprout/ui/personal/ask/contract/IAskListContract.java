/*
 * Defines the ask-list screen's roles. The presenter takes a query map, and the model runs it and
 * reports back through a BaseListObserver. The view then receives one batch of records with a
 * total count.
 */
package com.dallafen.sprout.ui.personal.ask.contract;

import com.dl.common.base.BaseListObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.record.bean.RecordListBean;

import java.util.List;
import java.util.Map;

public interface IAskListContract {
    interface View extends IView {

        void setRecordList(List<RecordListBean> data, int total);
    }

    interface Model extends IModel {

        void getRecordList(Map<String, String> map, BaseListObserver<RecordListBean> listObserver);
    }

    interface Presenter extends IPresenter<View> {

        void getRecordList(Map<String, String> map);
    }
}
