/*
 * Presenter for the main screen whose only work is supplying a MainModel through createModel for
 * the base presenter to hold.
 */
package com.dallafen.sprout.ui.main.presenter;

import com.dl.common.base.BasePresenter;
import com.dallafen.sprout.ui.main.contract.IMainContract;
import com.dallafen.sprout.ui.main.model.MainModel;

public class MainPresenter extends BasePresenter<IMainContract.View, IMainContract.Model>
        implements IMainContract.Presenter {
    @Override
    protected IMainContract.Model createModel() {
        return new MainModel();
    }
}
