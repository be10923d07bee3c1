/*
 * Declares the three roles of the password reset flow: the view is told when the reset succeeded,
 * the presenter receives the request fields, and the model sends them and reports back through a
 * no-data observer.
 */
package com.dallafen.sprout.ui.user.password.contract;

import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

import java.util.Map;

import retrofit2.http.FieldMap;

public interface IPasswordContract {

    interface View extends IView {

        void retSuccess();
    }

    interface Presenter extends IPresenter<View> {

        void reset(@FieldMap Map<String, String> map);
    }

    interface Model extends IModel {

        void reset(@FieldMap Map<String, String> map, BaseNoDataObserver callback);
    }
}
