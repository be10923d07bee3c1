/*
 * Serves as the record screen's presenter, adding nothing beyond BasePresenter except a
 * createModel override that returns a fresh RecordModel on each call.
 */
package com.dallafen.sprout.ui.record.fragment.presenter;

import com.dl.common.base.BasePresenter;
import com.dallafen.sprout.ui.record.fragment.contract.IRecordContract;
import com.dallafen.sprout.ui.record.fragment.model.RecordModel;

public class RecordPresenter extends BasePresenter<IRecordContract.View, IRecordContract.Model> implements IRecordContract.Presenter {
    @Override
    protected IRecordContract.Model createModel() {
        return new RecordModel();
    }
}
