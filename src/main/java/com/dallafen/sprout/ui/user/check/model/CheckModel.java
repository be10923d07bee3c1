/*
 * Issues the send-code and verify-code requests for the check screens and subscribes the caller's
 * observer to each one.
 */
package com.dallafen.sprout.ui.user.check.model;

import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetApi;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.user.check.contract.ICheckContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckModel extends BaseModel implements ICheckContract.Model {
    /**
     * Fetched once when the model is built and reused by both requests.
     */
    private final NetApi netApi;

    public CheckModel() {
        netApi = NetClient.getInstance().getNetApi();
    }

    @Override
    public void sendSms(String mobile, BaseNoDataObserver observer) {
        // Runs on the io scheduler and delivers on the main thread, so the presenter's observer
        // can update views. The mobile is sent as given; this layer does no validation.
        netApi.smsRet(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void check(String mobile, String code, String type, BaseNoDataObserver observer) {
        // Same threading as sendSms. Mobile, code and type are forwarded unchanged.
        netApi.verifySms(mobile, code, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
