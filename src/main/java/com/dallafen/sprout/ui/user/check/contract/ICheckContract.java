/*
 * Declares the SMS verification flow. The presenter sends a code to a mobile number and later
 * verifies the entered code. The model runs each request through an observer that carries no data,
 * and the view is told only about success; failures go through the base view's error calls.
 */
package com.dallafen.sprout.ui.user.check.contract;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

public interface ICheckContract {
    interface View extends IView {

        /**
         * 发送验证码成功
         */
        void sendSmsSuccess();

        /**
         * 验证成功
         */
        void checkSuccess();
    }

    interface Presenter extends IPresenter<View> {

        /**
         * 发送验证码
         *
         * @param mobile
         */
        void sendSms(String mobile);

        /**
         * 验证验证码
         *
         * @param mobile
         * @param code
         * @param type
         */
        void check(String mobile, String code, String type);

    }

    interface Model extends IModel {
        void sendSms(String mobile, BaseNoDataObserver observer);

        /**
         * The type string is forwarded to the verify request unchanged.
         */
        void check(String mobile, String code, String type, BaseNoDataObserver observer);

    }
}
