/*
 * Model for the account screen; it adds no behavior to BaseModel.
 */
package com.dallafen.sprout.ui.personal.account.model;

import com.dl.common.base.BaseModel;
import com.dallafen.sprout.ui.personal.account.contract.IAccountContract;

public class AccountModel extends BaseModel implements IAccountContract.Model {
}
