/*
 * Declares empty view, model and presenter roles for the record screen; the presenter is typed to
 * its View.
 */
package com.dallafen.sprout.ui.record.fragment.contract;

import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

public interface IRecordContract {
    interface View extends IView {
    }

    interface Model extends IModel {
    }

    interface Presenter extends IPresenter<View> {
    }
}
