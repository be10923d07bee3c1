/*
 * Connects the view and the model for a password reset. Each reset call builds a fresh observer
 * that maps the request lifecycle onto the view: start shows a loading dialog, end hides it,
 * success calls retSuccess and failure shows an error dialog. The view decides what success means
 * for its own screen.
 */
package com.dallafen.sprout.ui.user.password.presenter;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.user.password.contract.IPasswordContract;
import com.dallafen.sprout.ui.user.password.model.PasswordModel;

import java.util.Map;

public class PasswordPresenter extends BasePresenter<IPasswordContract.View, IPasswordContract.Model> implements IPasswordContract.Presenter {

    @Override
    protected IPasswordContract.Model createModel() {
        return new PasswordModel();
    }

    /**
     * The map is passed through to the model unchanged, so the view alone decides which fields are
     * sent.
     */
    @Override
    public void reset(Map<String, String> map) {
        mModel.reset(map, new BaseNoDataObserver() {

            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(NoDataModel model) {
                mView.retSuccess();
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // ExceptionManager turns the raw throwable into the message the error dialog
                // shows.
                mView.errorDialog(ExceptionManager.handleException(e));
            }
        });
    }
}
