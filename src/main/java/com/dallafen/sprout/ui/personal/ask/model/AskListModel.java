/*
 * Fetches the record list from the network API using the caller's query map unchanged.
 */
package com.dallafen.sprout.ui.personal.ask.model;

import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BaseModel;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.personal.ask.contract.IAskListContract;
import com.dallafen.sprout.ui.record.bean.RecordListBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AskListModel extends BaseModel implements IAskListContract.Model {
    @Override
    public void getRecordList(Map<String, String> map, BaseListObserver<RecordListBean> listObserver) {
        // The request runs on the IO scheduler and its results arrive on the Android main thread,
        // so the observer's callbacks can update views directly.
        NetClient.getInstance().getNetApi().getRecordList(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(listObserver);
    }
}
