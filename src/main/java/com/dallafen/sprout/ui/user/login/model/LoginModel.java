/*
 * Sends the login and SMS-code requests through NetApi, subscribing on the IO scheduler and
 * observing on the Android main thread, so the caller's observer can update UI directly. Each
 * method subscribes at once, so the request starts as soon as it is called.
 */
package com.dallafen.sprout.ui.user.login.model;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetApi;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.user.bean.LoginBean;
import com.dallafen.sprout.ui.user.login.contract.ILoginContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginModel extends BaseModel implements ILoginContract.Model {

    private final NetApi netApi;

    public LoginModel() {
        // Taken once from the NetClient singleton when the model is built and reused by both
        // requests.
        netApi = NetClient.getInstance().getNetApi();
    }

    @Override
    public void sendSms(String mobile, BaseNoDataObserver observer) {
        netApi.smsLogin(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void login(Map<String, String> params, BaseDataObserver<LoginBean> observer) {
        netApi.login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
