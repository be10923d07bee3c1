/*
 * Connects the record tab to RecordChildModel: each method hands the model an observer that turns
 * request start, success, end and failure into calls on mView. The list request drives the loading
 * and error states. The upload pair shares one wait dialog: uploadFile opens it and uploadData
 * closes it, so the view must start uploadData from uploadFileSuccess or a successful first step
 * leaves the dialog open.
 */
package com.dallafen.sprout.ui.record.child.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.bean.RecordListBean;
import com.dallafen.sprout.ui.record.child.contract.IRecordChildContract;
import com.dallafen.sprout.ui.record.child.model.RecordChildModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Forwards model results to the record tab. Callbacks arrive on the main thread because of the
 * model's scheduling.
 */
public class RecordChildPresenter extends BasePresenter<IRecordChildContract.View, IRecordChildContract.Model> implements IRecordChildContract.Presenter {

    @Override
    protected IRecordChildContract.Model createModel() {
        // Returns a new RecordChildModel as the model that this presenter's calls go to.
        return new RecordChildModel();
    }

    @Override
    public void getRecordList(Map<String, String> map) {
        // Full-page loading around the request (skipped by the view while refreshing), the page
        // and the server's total on success, the error state on failure.
        mModel.getRecordList(map, new BaseListObserver<RecordListBean>() {
            @Override
            public void onRequestStart() {
                mView.showUILoading();
            }

            @Override
            public void onSuccess(List<RecordListBean> data, int total) {
                // data is only this page and total is the server's count, both passed on
                // unchanged.
                mView.setRecordList(data, total);
            }

            @Override
            public void onRequestEnd() {
                // In RecordChildFragment this also ends the pull-to-refresh animation.
                mView.dismissUILoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // Switches the view to its error state; the throwable itself is not shown.
                mView.errorUI();
            }
        });
    }

    @Override
    public void uploadFile(Map<String, String> map, List<MultipartBody.Part> files) {
        // The wait dialog opened at request start stays open on success; only a failure closes it
        // here, leaving the follow-up uploadData to close it.
        mModel.uploadFile(map, files, new BaseDataObserver<UploadSuccessBean>() {
            @Override
            public void onRequestStart() {
                mView.showWait();
            }

            @Override
            public void onRequestEnd() {

            }

            @Override
            public void onSuccess(UploadSuccessBean success) {
                // Hands the upload reply to the view, which uses it to start uploadData.
                mView.uploadFileSuccess(success);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.dismissWait();
                // ExceptionManager turns the throwable into what the error dialog shows.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }

    @Override
    public void uploadData(Map<String, String> map) {
        // Shows no wait dialog of its own; onRequestEnd closes the one uploadFile left open.
        mModel.uploadData(map, new BaseNoDataObserver() {
            // Empty because the dialog that uploadFile opened is already showing.
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestEnd() {
                mView.dismissWait();
            }

            @Override
            public void onSuccess(NoDataModel dataModel) {
                // Called when the data request succeeds, the second of the two upload steps.
                mView.uploadSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                // Shows the error; the view gets no uploadSuccess call.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }
}
