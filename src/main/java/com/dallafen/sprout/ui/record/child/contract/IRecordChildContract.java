/*
 * The view asks the presenter, the presenter calls the model with the same map and an observer,
 * and the results come back as View calls. An upload is two requests in order. First, uploadFile
 * returns a reply to the view. Then uploadData, which the view starts after that reply, sends the
 * record data; one wait dialog spans both steps.
 */
package com.dallafen.sprout.ui.record.child.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.bean.RecordListBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Ties one record tab's view, model and presenter together: the server's paged list, and the
 * two-step upload (files, then record data) of a locally saved recording.
 */
public interface IRecordChildContract {
    interface View extends IView {

        /**
         * countNum is the server's total, not the size of this page.
         */
        void setRecordList(List<RecordListBean> list, int countNum);

        /**
         * Called after the multipart file upload succeeds; uploadSuccess is called after
         * uploadData succeeds.
         */
        void uploadFileSuccess(UploadSuccessBean success);

        void uploadSuccess();

        void showWait();

        void dismissWait();
    }

    interface Model extends IModel {

        /**
         * Paging and filter values go in map exactly as the caller built them; the model adds
         * nothing.
         */
        void getRecordList(Map<String, String> map, BaseListObserver<RecordListBean> observer);

        void uploadFile(Map<String, String> map, List<MultipartBody.Part> files, BaseDataObserver<UploadSuccessBean> observer);

        void uploadData(Map<String, String> map, BaseNoDataObserver observer);
    }

    interface Presenter extends IPresenter<View> {

        void getRecordList(Map<String, String> map);

        void uploadFile(Map<String, String> map, List<MultipartBody.Part> files);

        /**
         * Meant to follow a successful uploadFile, because this step only closes the wait dialog
         * that uploadFile opened.
         */
        void uploadData(Map<String, String> map);
    }
}
