/*
 * Connects the record detail view to RecordDetailModel: each public method calls the matching
 * model method with an anonymous observer that translates stream events into view calls. Loading a
 * record drives the page-level loading and error UI, while the two uploads use the wait dialog and
 * an error dialog. A download picks which view callback receives the saved path from the target
 * path the caller asked for. All callbacks reach mView on the main thread because the model
 * observes there.
 */
package com.dallafen.sprout.ui.record.detail.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.bean.TestRecordBean;
import com.dallafen.sprout.ui.record.detail.contract.IRecordDetailContract;
import com.dallafen.sprout.ui.record.detail.model.RecordDetailModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class RecordDetailPresenter extends BasePresenter<IRecordDetailContract.View, IRecordDetailContract.Model> implements IRecordDetailContract.Presenter {


    @Override
    protected IRecordDetailContract.Model createModel() {
        // Called by BasePresenter to supply mModel, which every method below relies on.
        return new RecordDetailModel();
    }

    @Override
    public void getRecordDetail(String recordId) {
        mModel.getRecordDetail(recordId, new Observer<TestRecordBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Loading starts as soon as the request is subscribed, before any network result
                // arrives.
                mView.showUILoading();
            }

            @Override
            public void onNext(TestRecordBean testRecordBean) {
                mView.setRecordDetail(testRecordBean);
            }

            @Override
            public void onError(Throwable e) {
                // Any failure, including one thrown while parsing the record, ends in the view's
                // generic error state.
                mView.errorUI();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void downFile(String url, String path) {
        // The empty onSubscribe shows no loading UI, though onNext still dismisses it.
        mModel.downFile(url, path, new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String filePath) {
                mView.dismissUILoading();
                // the requested target path decides which kind of file was fetched
                if (path.contains("json")) {
                    mView.onJsonSuccess(filePath);
                } else {
                    mView.onMp3Success(filePath);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed download or a failed disk write both arrive here, since saving happens
                // inside the stream.
                mView.errorUI();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void uploadFile(Map<String, String> map, List<MultipartBody.Part> files) {
        // Shows the wait dialog when the request starts; on success the result goes to
        // uploadFileSuccess.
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
                mView.uploadFileSuccess(success);
            }

            @Override
            public void onFailure(Throwable e) {
                // The wait is dismissed before the error dialog so the two do not overlap.
                mView.dismissWait();
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }

    @Override
    public void uploadData(Map<String, String> map) {
        // Shows no wait at start, but dismisses the wait dialog in onRequestEnd.
        mModel.uploadData(map, new BaseNoDataObserver() {

            @Override
            public void onFailure(Throwable e) {

                // ExceptionManager turns the throwable into what errorDialog displays.
                mView.errorDialog(ExceptionManager.handleException(e));
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestEnd() {
                mView.dismissWait();
            }

            @Override
            public void onSuccess(NoDataModel dataModel) {
                mView.uploadSuccess();
            }
        });
    }
}
