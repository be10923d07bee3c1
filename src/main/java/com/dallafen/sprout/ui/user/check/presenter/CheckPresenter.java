/*
 * Drives both SMS requests for the check screens. Each method gives the model a new observer. The
 * observer shows a blocking dialog while the request runs, tells the view on success, and on
 * failure shows a dialog with the message ExceptionManager builds from the Throwable.
 */
package com.dallafen.sprout.ui.user.check.presenter;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.user.check.contract.ICheckContract;
import com.dallafen.sprout.ui.user.check.model.CheckModel;

public class CheckPresenter extends BasePresenter<ICheckContract.View, ICheckContract.Model> implements ICheckContract.Presenter {

    @Override
    protected ICheckContract.Model createModel() {
        return new CheckModel();
    }

    @Override
    public void sendSms(String mobile) {
        // The mobile is used as given. CheckActivity runs checkMobile first, but Check2Activity
        // passes the stored account number directly.
        mModel.sendSms(mobile, new BaseNoDataObserver() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(NoDataModel data) {
                mView.sendSmsSuccess();
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // The Throwable is turned into display text, so network and server failures reach
                // the user as a message rather than a generic error state.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }

    @Override
    public void check(String mobile, String code, String type) {
        // The type is passed through without interpretation. Both activities shown pass "3".
        mModel.check(mobile, code, type, new BaseNoDataObserver() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(NoDataModel data) {
                // Success carries no payload, so the view rebuilds its own data (mobile and code)
                // for the next screen.
                mView.checkSuccess();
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
