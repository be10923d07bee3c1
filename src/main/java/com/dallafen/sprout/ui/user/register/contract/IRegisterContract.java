/*
 * Declares the register screen's three roles. The view asks the presenter for an SMS code or a
 * registration, the presenter passes each request to the model with an observer, and success comes
 * back as sendSmsSuccess or registerSuccess.
 */
package com.dallafen.sprout.ui.user.register.contract;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

import java.util.Map;

public interface IRegisterContract {

    interface Model extends IModel {
        //发送验证码
        void sendSms(String phone, BaseNoDataObserver observer);

        //注册
        void register(Map<String, String> map, BaseNoDataObserver observer);

    }

    interface Presenter extends IPresenter<View> {
        //发送验证码
        void sendSms(String phone);

        //注册
        void register(Map<String, String> map);
    }

    interface View extends IView {
        void sendSmsSuccess();

        void registerSuccess();
    }
}
