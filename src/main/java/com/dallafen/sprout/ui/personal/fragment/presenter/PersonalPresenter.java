/*
 * Drives the pay-status check: judgePay forwards the mobile number to the PersonalModel built in
 * createModel, and maps the observer callbacks onto the view's loading dialog, result handler and
 * error dialog.
 */
package com.dallafen.sprout.ui.personal.fragment.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.personal.fragment.contract.IPersonalContract;
import com.dallafen.sprout.ui.personal.fragment.model.PersonalModel;

public class PersonalPresenter extends BasePresenter<IPersonalContract.View, IPersonalContract.Model>
     implements IPersonalContract.Presenter{
    @Override
    protected IPersonalContract.Model createModel() {
        return new PersonalModel();
    }

    @Override
    public void judgePay(String mobile) {
        mModel.judgePay(mobile, new BaseDataObserver<JudgePayBean>() {
            @Override
            public void onRequestStart() {
                // The loading dialog shown here is closed again in onRequestEnd.
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(JudgePayBean judgePayBean) {
                mView.setPayStatus(judgePayBean);
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // ExceptionManager turns the raw throwable into the message passed to errorDialog.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }
}
