/*
 * Defines the home screen's three roles. The Presenter takes a request, passes it to the Model
 * together with an observer, and the observer sends the result back to the View through its set
 * and paySuccess methods. Every Model call is asynchronous in form: results arrive through the
 * observer, not as a return value.
 */
package com.dallafen.sprout.ui.home.fragment.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.home.bean.BannerBean;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.home.bean.VersionBean;

import java.util.List;

public interface IHomeContract {

    interface View extends IView {
        void setBanner(List<BannerBean> list);

        void setVersion(VersionBean bean);

        void setPayStatus(JudgePayBean bean);

        void paySuccess(String msg);

        void setUserStatus(String msg);

    }

    interface Model extends IModel {
        void getBanner(BaseListObserver<BannerBean> observer);

        void getVersion(BaseDataObserver<VersionBean> observer);

        /**
         * The JudgePayBean result ends up in View.setPayStatus.
         */
        void judgePay(String mobile, BaseDataObserver<JudgePayBean> observer);

        /**
         * The pay response carries no data object, so the View only gets a message through
         * paySuccess.
         */
        void pay(String orderId, String userId, BaseNoDataObserver observer);

        /**
         * The result is a plain string, which is handed to View.setUserStatus unchanged.
         */
        void judgeUser(String userId, BaseDataObserver<String> observer);

    }

    interface Presenter extends IPresenter<View> {
        void getBanner();

        void getVersion();

        void judgePay(String mobile);

        void pay(String orderId, String userId);

        void judgeUser(String userId);

    }
}
