/*
 * Sends the settings requests through the shared network client; each call runs on an I/O thread
 * and delivers to the caller's observer on the Android main thread.
 */
package com.dallafen.sprout.ui.personal.setting.model;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.home.bean.VersionBean;
import com.dallafen.sprout.ui.personal.setting.contract.ISettingContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SettingModel extends BaseModel implements ISettingContract.Model {

    @Override
    public void getVersion(BaseDataObserver<VersionBean> observer) {
        // Observing on the main thread lets the presenter's callbacks update views directly.
        NetClient.getInstance().getNetApi()
                .getVersion("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void clearCid(String userId, BaseNoDataObserver observer) {
        // Same threading as getVersion; the observer only learns of success or failure, with no
        // data.
        NetClient.getInstance().getNetApi()
                .clearCid(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
