/*
 * Declares empty view, model and presenter roles for the doctor reply screen; the presenter is
 * typed to its View.
 */
package com.dallafen.sprout.ui.record.reply.contract;

import com.dl.common.base.IModel;
import com.dl.common.base.IPresenter;
import com.dl.common.base.IView;

public interface IReplyContract {
    interface View extends IView {
    }

    interface Model extends IModel {
    }

    interface Presenter extends IPresenter<View> {
    }
}
