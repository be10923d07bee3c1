/*
 * Sends the two register network requests through NetApi and hands each result to the caller's
 * observer. Both requests run on the IO scheduler and deliver on the Android main thread, so
 * observers can update views directly.
 */
package com.dallafen.sprout.ui.user.register.model;

import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetApi;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.user.register.contract.IRegisterContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RegisterModel extends BaseModel implements IRegisterContract.Model {
    private final NetApi netApi;

    public RegisterModel() {
        // Fetched once per model from the NetClient singleton and reused for both requests.
        netApi = NetClient.getInstance().getNetApi();
    }

    @Override
    public void sendSms(String phone, BaseNoDataObserver observer) {
        netApi.smsRegister(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void register(Map<String, String> map, BaseNoDataObserver observer) {
        netApi.register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
