/*
 * Connects the login view to LoginModel. Each public method passes its input to the model with an
 * observer that shows a loading dialog at request start and forwards a result to the view on
 * success. On failure it turns the throwable into a message with ExceptionManager for an error
 * dialog, and it dismisses the loading dialog at request end. mModel and mView come from
 * BasePresenter.
 */
package com.dallafen.sprout.ui.user.login.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.user.bean.LoginBean;
import com.dallafen.sprout.ui.user.login.contract.ILoginContract;
import com.dallafen.sprout.ui.user.login.model.LoginModel;

import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginContract.View, ILoginContract.Model> implements ILoginContract.Presenter {

    /**
     * Supplies the model that the methods below reach through mModel; returning another
     * ILoginContract.Model here changes the data source without touching the view.
     */
    @Override
    protected ILoginContract.Model createModel() {
        return new LoginModel();
    }

    @Override
    public void sendSms(String mobile) {
        mModel.sendSms(mobile, new BaseNoDataObserver() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(NoDataModel model) {
                mView.sendSmsSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                mView.errorDialog(ExceptionManager.handleException(t));
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }
        });
    }

    @Override
    public void login(Map<String, String> params) {
        mModel.login(params, new BaseDataObserver<LoginBean>() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(LoginBean loginBean) {
                mView.loginSuccess(loginBean);
            }

            @Override
            public void onFailure(Throwable t) {
                mView.errorDialog(ExceptionManager.handleException(t));
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }
        });
    }
}
