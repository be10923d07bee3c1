/*
 * Sends the bind-device request through the shared network client and hands its outcome to the
 * caller's observer.
 */
package com.dallafen.sprout.ui.home.monitor.model;

import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.home.monitor.contract.IMonitorContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MonitorModel extends BaseModel implements IMonitorContract.Model {
    @Override
    public void bindDevice(String deviceId, BaseNoDataObserver observer) {
        // The request runs on the io scheduler and results arrive on the Android main thread, so
        // the observer may touch views directly.
        NetClient.getInstance().getNetApi()
                .bindDevice(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
