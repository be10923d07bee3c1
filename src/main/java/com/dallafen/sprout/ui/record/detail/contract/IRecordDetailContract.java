/*
 * Defines the contract for the record detail screen: the view receives the loaded record, upload
 * results and downloaded file paths, the model runs each network request and reports to an RxJava
 * observer, and the presenter exposes the same operations without observers. The presenter
 * supplies its own observers to the model and turns their events into the view calls listed here.
 */
package com.dallafen.sprout.ui.record.detail.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.bean.TestRecordBean;

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface IRecordDetailContract {
    /**
     * Callbacks the presenter invokes once a request finishes or fails; the wait methods bracket
     * uploads.
     */
    interface View extends IView {
        void uploadSuccess();

        void showWait();

        void dismissWait();

        void setRecordDetail(TestRecordBean bean);

        void uploadFileSuccess(UploadSuccessBean success);

        /**
         * Receives the local path of the saved file, not the download URL.
         */
        void onJsonSuccess(String path);

        void onMp3Success(String path);
    }

    /**
     * Each method hands its result to the given observer rather than returning it, so the caller
     * decides how success and failure reach the screen.
     */
    interface Model extends IModel {
        void getRecordDetail(String recordId, Observer<TestRecordBean> observer);

        void uploadFile(Map<String, String> map, List<MultipartBody.Part> files, BaseDataObserver<UploadSuccessBean> observer);

        void uploadData(Map<String, String> map, BaseNoDataObserver observer);

        void downFile(String url, String path, Observer<String> observer);
    }

    /**
     * Mirrors the model methods minus the observer argument, which the presenter builds itself.
     */
    interface Presenter extends IPresenter<View> {
        void getRecordDetail(String recordId);

        void uploadFile(Map<String, String> map, List<MultipartBody.Part> files);

        void uploadData(Map<String, String> map);

        void downFile(String url, String path);
    }
}
