/*
 * Declares the agreement screen's three roles: the presenter asks the model for the agreement list
 * through an observer, and the model's result goes to the view's setter.
 */
package com.dallafen.sprout.ui.user.agreement.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.user.bean.AgreementListBean;

public interface IAgreementContract {
    interface View extends IView {
        void setAgreementList(AgreementListBean bean);
    }

    interface Presenter extends IPresenter<View> {
        void getAgreement();
    }

    interface Model extends IModel {
        void getAgreement(BaseDataObserver<AgreementListBean> observer);
    }
}
