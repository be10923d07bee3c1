/*
 * Links the personal-info view to its model: each request method hands the model an observer whose
 * callbacks forward results and progress to the view. Fetching the user drives page-level loading
 * and a generic error state. Updates and uploads use a dialog spinner and turn the failure into a
 * message for errorDialog through ExceptionManager. Every callback calls mView with no null check,
 * so the view is expected to stay attached while a request is running.
 */
package com.dallafen.sprout.ui.personal.info.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.personal.info.contract.IPersonalInfoContract;
import com.dallafen.sprout.ui.personal.info.model.PersonalInfoModel;
import com.dallafen.sprout.ui.user.bean.UserBean;

import java.util.Map;

import okhttp3.MultipartBody;

public class PersonalInfoPresenter extends BasePresenter<IPersonalInfoContract.View, IPersonalInfoContract.Model> implements IPersonalInfoContract.Presenter {
    @Override
    protected IPersonalInfoContract.Model createModel() {
        // A new PersonalInfoModel is built each time this is called; it is the model the request
        // methods below use as mModel.
        return new PersonalInfoModel();
    }

    @Override
    public void getUser(String userId, String token) {
        mModel.getUser(userId, token, new BaseDataObserver<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                // The data can be null; the activity's setUser ignores a null user, so the screen
                // keeps its previous contents.
                mView.setUser(data);
            }

            @Override
            public void onRequestStart() {
                mView.showUILoading();
            }

            @Override
            public void onRequestEnd() {
                mView.dismissUILoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // Unlike the update paths, the throwable is not passed on; the view only learns
                // that loading failed.
                mView.errorUI();
            }
        });
    }

    @Override
    public void updateUser(Map<String, String> map) {
        mModel.updateUser(map, new BaseNoDataObserver() {
            @Override
            public void onSuccess(NoDataModel data) {
                mView.updateSuccess();
            }

            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // ExceptionManager.handleException turns the throwable into the value errorDialog
                // shows; uploadFile reports failures the same way.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }

    @Override
    public void uploadFile(String userId, String token, MultipartBody.Part part) {
        mModel.uploadFile(userId, token, part, new BaseDataObserver<String>() {
            @Override
            public void onSuccess(String data) {
                // The returned string is the uploaded image's URL; the activity's uploadSuccess
                // then saves it to the profile with a second update.
                mView.uploadSuccess(data);
            }

            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }
}
