/*
 * Supplies the reply screen's model role, adding nothing beyond BaseModel.
 */
package com.dallafen.sprout.ui.record.reply.model;

import com.dl.common.base.BaseModel;
import com.dallafen.sprout.ui.record.reply.contract.IReplyContract;

public class ReplyModel extends BaseModel implements IReplyContract.Model {
}
