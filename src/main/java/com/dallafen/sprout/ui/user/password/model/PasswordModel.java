/*
 * Sends the reset fields to the network API and passes the outcome to the observer the caller
 * supplies. It keeps no state of its own between calls.
 */
package com.dallafen.sprout.ui.user.password.model;

import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.user.password.contract.IPasswordContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PasswordModel extends BaseModel implements IPasswordContract.Model {

    @Override
    public void reset(Map<String, String> map, BaseNoDataObserver callback) {
        // The request runs on the IO scheduler and its results arrive on the Android main thread,
        // so the observer's callbacks can update views directly.
        NetClient.getInstance().getNetApi().retPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
