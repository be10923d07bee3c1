/*
 * Sends the record tab's three requests: the paged list, the file upload and the record data. Each
 * method passes the caller's map, plus the file parts for uploads, unchanged to NetApi and
 * subscribes the caller's observer. The model therefore keeps no state besides netApi, and the
 * observer sees every outcome.
 */
package com.dallafen.sprout.ui.record.child.model;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseListObserver;
import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetApi;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.bean.RecordListBean;
import com.dallafen.sprout.ui.record.child.contract.IRecordChildContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Each call runs its request on the io scheduler and delivers results on the Android main thread,
 * so observers may update views directly.
 */
public class RecordChildModel extends BaseModel implements IRecordChildContract.Model {

    /**
     * Shared API instance, taken from the NetClient singleton when the model is created.
     */
    private final NetApi netApi = NetClient.getInstance().getNetApi();

    @Override
    public void getRecordList(Map<String, String> map, BaseListObserver<RecordListBean> observer) {
        netApi.getRecordList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void uploadFile(Map<String, String> map, List<MultipartBody.Part> files, BaseDataObserver<UploadSuccessBean> observer) {
        // files holds the parts built by the caller; nothing here reads or checks them, and an
        // empty list is passed on as it is.
        netApi.uploadFetalFile(map, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void uploadData(Map<String, String> map, BaseNoDataObserver observer) {
        netApi.uploadData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
