/*
 * Sends the pay-status request for a mobile number through the shared network client and hands
 * every result and error to the caller's observer.
 */
package com.dallafen.sprout.ui.personal.fragment.model;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseModel;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.personal.fragment.contract.IPersonalContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PersonalModel extends BaseModel implements IPersonalContract.Model{
    @Override
    public void judgePay(String mobile, BaseDataObserver<JudgePayBean> observer) {
        NetClient.getInstance()
                .getNetApi()
                .judgePay(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
