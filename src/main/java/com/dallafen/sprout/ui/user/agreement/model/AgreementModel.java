package com.dallafen.sprout.ui.user.agreement.model;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseModel;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.user.agreement.contract.IAgreementContract;
import com.dallafen.sprout.ui.user.bean.AgreementListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AgreementModel extends BaseModel implements IAgreementContract.Model {
    @Override
    public void getAgreement(BaseDataObserver<AgreementListBean> observer) {
        // The request runs on the RxJava io scheduler and its result is observed on the Android
        // main thread, so the observer may touch views directly. Each call starts a new
        // subscription.
        NetClient.getInstance().getNetApi().getAgreement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
