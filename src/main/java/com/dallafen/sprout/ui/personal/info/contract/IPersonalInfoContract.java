/*
 * Declares the MVP roles for the personal info screen: loading a user by id and token, uploading a
 * file part, and updating user fields from a string map. Each model method reports through an
 * observer, and each task has a matching view callback: setUser, uploadSuccess and updateSuccess.
 */
package com.dallafen.sprout.ui.personal.info.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.user.bean.UserBean;

import java.util.Map;

import okhttp3.MultipartBody;

public interface IPersonalInfoContract {

    interface View extends IView {
        void setUser(UserBean userBean);

        void uploadSuccess(String result);

        void updateSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getUser(String userId, String token);

        void uploadFile(String userId, String token, MultipartBody.Part filePart);

        void updateUser(Map<String, String> params);
    }


    interface Model extends IModel {

        void getUser(String userId, String token, BaseDataObserver<UserBean> observer);

        /**
         * The upload result arrives as a String, the same type that uploadSuccess takes.
         */
        void uploadFile(String userId, String token, MultipartBody.Part filePart, BaseDataObserver<String> observer);

        /**
         * Takes a BaseNoDataObserver rather than a typed observer, and the matching view callback
         * updateSuccess receives no value.
         */
        void updateUser(Map<String, String> params, BaseNoDataObserver observer);
    }
}
