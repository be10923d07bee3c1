/*
 * Model for the main screen; it adds nothing to BaseModel and only fills the contract type.
 */
package com.dallafen.sprout.ui.main.model;

import com.dl.common.base.BaseModel;
import com.dallafen.sprout.ui.main.contract.IMainContract;

public class MainModel extends BaseModel implements IMainContract.Model {
}
