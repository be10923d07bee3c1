/*
 * Serves as the reply screen's presenter, adding nothing beyond BasePresenter except a createModel
 * override that returns a new ReplyModel on each call.
 */
package com.dallafen.sprout.ui.record.reply.presenter;

import com.dl.common.base.BasePresenter;
import com.dallafen.sprout.ui.record.reply.contract.IReplyContract;
import com.dallafen.sprout.ui.record.reply.model.ReplyModel;

public class ReplyPresenter extends BasePresenter<IReplyContract.View, IReplyContract.Model> implements IReplyContract.Presenter {
    @Override
    protected IReplyContract.Model createModel() {
        return new ReplyModel();
    }
}
