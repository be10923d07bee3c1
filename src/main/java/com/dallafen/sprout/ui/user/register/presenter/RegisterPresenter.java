/*
 * Connects the register view to RegisterModel. Each view request becomes a model call with an
 * observer, and the observer turns request start, success, end and failure into loading-dialog,
 * success-callback and error-dialog calls on the view. The two methods follow the same pattern and
 * differ only in the request they make and the success callback they fire.
 */
package com.dallafen.sprout.ui.user.register.presenter;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.user.register.contract.IRegisterContract;
import com.dallafen.sprout.ui.user.register.model.RegisterModel;

import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterContract.View, IRegisterContract.Model>
        implements IRegisterContract.Presenter {

    @Override
    protected IRegisterContract.Model createModel() {
        return new RegisterModel();
    }

    @Override
    public void sendSms(String phone) {
        mModel.sendSms(phone, new BaseNoDataObserver() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(NoDataModel noDataModel) {
                mView.sendSmsSuccess();
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // The Throwable is converted by ExceptionManager.handleException before the view
                // shows the result in an error dialog.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }

    @Override
    public void register(Map<String, String> map) {
        mModel.register(map, new BaseNoDataObserver() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(NoDataModel noDataModel) {
                // The view gets registerSuccess only on success, and that callback closes the
                // screen.
                mView.registerSuccess();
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
