/*
 * Defines the MVP roles for the personal page's payment check: the presenter takes a mobile number
 * and passes it with an observer to the model, and the view receives the resulting JudgePayBean.
 */
package com.dallafen.sprout.ui.personal.fragment.contract;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;

public interface IPersonalContract {

    interface View extends IView {
        void setPayStatus(JudgePayBean judgePayBean);
    }

    interface Presenter extends IPresenter<View> {
        void judgePay(String mobile);
    }


    interface Model extends IModel {
        void judgePay(String mobile, BaseDataObserver<JudgePayBean> observer);

    }
}
