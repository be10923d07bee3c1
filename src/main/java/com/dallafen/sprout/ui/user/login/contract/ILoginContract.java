/*
 * Declares the login screen's view, model and presenter roles: the presenter takes a login
 * parameter map or a mobile number, passes it to the model with an observer, and reports the
 * outcome to the view through loginSuccess or sendSmsSuccess.
 */
package com.dallafen.sprout.ui.user.login.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.user.bean.LoginBean;

import java.util.Map;

public interface ILoginContract {

    interface View extends IView {

        void loginSuccess(LoginBean loginBean);

        void sendSmsSuccess();
    }

    interface Model extends IModel {

        void login(Map<String, String> params, BaseDataObserver<LoginBean> observer);

        void sendSms(String mobile, BaseNoDataObserver observer);
    }

    interface Presenter extends IPresenter<View> {

        void login(Map<String, String> params);

        void sendSms(String mobile);
    }
}
