/*
 * Declares empty model, view and presenter types for the main screen so the generic MVP base
 * classes can be typed for it.
 */
package com.dallafen.sprout.ui.main.contract;

import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

public interface IMainContract {

    interface Model extends IModel {

    }

    interface View extends IView {

    }

    interface Presenter extends IPresenter<View> {

    }

}
