/*
 * Forwards each request to HomeModel, pairing it with an anonymous observer that turns the
 * request's lifecycle into View calls. Banner loading uses the page-level loading and error UI.
 * The pay check and the payment use dialog loading and error dialogs whose text comes from
 * ExceptionManager.handleException. Version and user checks show no loading state, and a failed
 * version check is ignored. mModel and mView are inherited fields.
 */
package com.dallafen.sprout.ui.home.fragment.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.BasePresenter;
import com.dl.common.bean.NoDataModel;
import com.dl.common.manager.ExceptionManager;
import com.dallafen.sprout.ui.home.bean.BannerBean;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.home.bean.VersionBean;
import com.dallafen.sprout.ui.home.fragment.contract.IHomeContract;
import com.dallafen.sprout.ui.home.fragment.model.HomeModel;

import java.util.List;

public class HomePresenter extends BasePresenter<IHomeContract.View, IHomeContract.Model>
        implements IHomeContract.Presenter {
    @Override
    protected IHomeContract.Model createModel() {
        return new HomeModel();
    }

    @Override
    public void getBanner() {
        // The loading indicator is shown in onRequestStart and hidden only in onRequestEnd, so
        // hiding it depends on onRequestEnd being called. A failure switches to the page error UI
        // rather than showing a dialog.
        mModel.getBanner(new BaseListObserver<BannerBean>() {
            @Override
            public void onRequestStart() {
                mView.showUILoading();
            }

            @Override
            public void onSuccess(List<BannerBean> list, int id) {
                mView.setBanner(list);
            }

            @Override
            public void onRequestEnd() {
                mView.dismissUILoading();
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorUI();
            }
        });
    }

    @Override
    public void getVersion() {
        // The version check runs silently: it shows no loading state and drops failures without
        // telling the view, so setVersion is its only visible effect.
        mModel.getVersion(new BaseDataObserver<VersionBean>() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(VersionBean bean) {
                mView.setVersion(bean);
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onRequestEnd() {

            }
        });
    }

    @Override
    public void judgePay(String mobile) {
        // Shows a blocking dialog rather than page loading. Errors are turned into a message by
        // ExceptionManager.handleException and shown with errorDialog.
        mModel.judgePay(mobile, new BaseDataObserver<JudgePayBean>() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(JudgePayBean bean) {
                mView.setPayStatus(bean);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorDialog(ExceptionManager.handleException(e));
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }
        });
    }

    @Override
    public void judgeUser(String userId) {
        // Shows no loading dialog but still reports failures through errorDialog. The string
        // result goes straight to setUserStatus.
        mModel.judgeUser(userId, new BaseDataObserver<String>() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(String data) {
                mView.setUserStatus(data);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorDialog(ExceptionManager.handleException(e));
            }

            @Override
            public void onRequestEnd() {

            }
        });
    }

    @Override
    public void pay(String orderId, String userId) {
        // The response has no payload, so only the message from NoDataModel.getMsg reaches
        // paySuccess. The dialog shown at start is dismissed in onRequestEnd.
        mModel.pay(orderId, userId, new BaseNoDataObserver() {
            @Override
            public void onRequestStart() {
                mView.showDialogLoading();
            }

            @Override
            public void onSuccess(NoDataModel model) {
                mView.paySuccess(model.getMsg());
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorDialog(ExceptionManager.handleException(e));
            }

            @Override
            public void onRequestEnd() {
                mView.dismissDialogLoading();
            }
        });
    }
}
