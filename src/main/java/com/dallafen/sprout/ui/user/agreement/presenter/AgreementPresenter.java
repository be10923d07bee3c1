/*
 * Requests the agreement list through the model. The observer's callbacks drive the view: a
 * full-screen loading state on start, the list on success, an error state on failure, and the
 * loading state dismissed at the end.
 */
package com.dallafen.sprout.ui.user.agreement.presenter;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BasePresenter;
import com.dallafen.sprout.ui.user.agreement.contract.IAgreementContract;
import com.dallafen.sprout.ui.user.agreement.model.AgreementModel;
import com.dallafen.sprout.ui.user.bean.AgreementListBean;

public class AgreementPresenter extends BasePresenter<IAgreementContract.View, IAgreementContract.Model> implements IAgreementContract.Presenter {
    @Override
    protected IAgreementContract.Model createModel() {
        return new AgreementModel();
    }

    @Override
    public void getAgreement() {
        mModel.getAgreement(new BaseDataObserver<AgreementListBean>(){

            @Override
            public void onRequestStart() {
                mView.showUILoading();
            }

            @Override
            public void onSuccess(AgreementListBean data) {
                mView.setAgreementList(data);
            }


            @Override
            public void onRequestEnd() {
                mView.dismissUILoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // The Throwable is dropped and the view only learns that the request failed. The
                // check presenter, by contrast, passes a converted message.
                mView.errorUI();
            }
        });
    }
}
