/*
 * Runs the home screen's five server requests: banner, latest version, the rental tied to a phone,
 * the pay order and a user check. Each method builds its call from the shared NetApi, runs it on
 * an IO thread and moves delivery to the main thread before it subscribes the caller's observer.
 * The observer therefore sees start, result and end on the main thread. The model keeps no state
 * besides netApi and returns nothing, so results and any cancelling go only through the observers.
 */
package com.dallafen.sprout.ui.home.fragment.model;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetApi;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.home.bean.BannerBean;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.home.bean.VersionBean;
import com.dallafen.sprout.ui.home.fragment.contract.IHomeContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each request runs on an IO thread and reaches its observer on the main thread.
 */
public class HomeModel extends BaseModel implements IHomeContract.Model {

    /**
     * Taken once from the NetClient singleton when the model is created, and reused by every
     * request below.
     */
    private final NetApi netApi = NetClient.getInstance().getNetApi();

    @Override
    public void getBanner(BaseListObserver<BannerBean> observer) {
        // 首页轮播图 (commonField "1", the same kind value the version request sends as lid)
        netApi.getBanner("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getVersion(BaseDataObserver<VersionBean> observer) {
        // Same lid as SettingModel's version check.
        netApi.getVersion("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void judgePay(String mobile, BaseDataObserver<JudgePayBean> observer) {
        // HomeFragment passes the user's mobile here; the server looks the rental up by phone.
        netApi.judgePay(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Nothing is checked here: an empty orderId or userId reaches the server as given.
     */
    @Override
    public void pay(String orderId, String userId, BaseNoDataObserver observer) {
        // The caller passes (rental order id, user id); the answer's msg carries the order string.
        netApi.pay(orderId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void judgeUser(String userId, BaseDataObserver<String> observer) {
        // The caller passes the user id.
        netApi.judgeUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
