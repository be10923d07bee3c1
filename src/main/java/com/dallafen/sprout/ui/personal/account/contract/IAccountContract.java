/*
 * Ties the account screen's view, model and presenter together; all three roles add nothing beyond
 * their base interfaces.
 */
package com.dallafen.sprout.ui.personal.account.contract;

import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

public interface IAccountContract {
    interface View extends IView {

    }

    interface Model extends IModel {

    }

    interface Presenter extends IPresenter<View> {

    }
}
