/*
 * Supplies the record screen's model role, adding nothing beyond BaseModel.
 */
package com.dallafen.sprout.ui.record.fragment.model;

import com.dl.common.base.BaseModel;
import com.dallafen.sprout.ui.record.fragment.contract.IRecordContract;

public class RecordModel extends BaseModel implements IRecordContract.Model {
}
