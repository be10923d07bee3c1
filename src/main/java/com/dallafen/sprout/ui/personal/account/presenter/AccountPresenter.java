/*
 * Presenter for the account screen; it defines no requests and only tells BasePresenter which
 * model to use.
 */
package com.dallafen.sprout.ui.personal.account.presenter;

import com.dl.common.base.BasePresenter;
import com.dallafen.sprout.ui.personal.account.contract.IAccountContract;
import com.dallafen.sprout.ui.personal.account.model.AccountModel;

public class AccountPresenter extends BasePresenter<IAccountContract.View, IAccountContract.Model> implements IAccountContract.Presenter {
    @Override
    protected IAccountContract.Model createModel() {
        // Each presenter gets its own new model instance.
        return new AccountModel();
    }
}
