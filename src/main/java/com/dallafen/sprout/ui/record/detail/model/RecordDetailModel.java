/*
 * Runs the record detail network requests through one NetApi obtained from the NetClient
 * singleton. Each request subscribes on the io scheduler and delivers its result to the caller's
 * observer on the Android main thread. The download path also writes the response body to disk
 * before emitting, and emits the written file's path instead of the body. No disposable is kept
 * here; the passed observer receives the subscription.
 */
package com.dallafen.sprout.ui.record.detail.model;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dl.common.utils.FileUtil;
import com.dallafen.sprout.net.NetApi;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.record.bean.TestRecordBean;
import com.dallafen.sprout.ui.record.detail.contract.IRecordDetailContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class RecordDetailModel extends BaseModel implements IRecordDetailContract.Model {

    /**
     * Fetched once when the model is created and shared by all four requests.
     */
    private final NetApi netApi = NetClient.getInstance().getNetApi();

    @Override
    public void getRecordDetail(String recordId, Observer<TestRecordBean> observer) {
        // The observer passed in receives onSubscribe, so the presenter owns the subscription and
        // any disposal.
        netApi.getRecordDetail(recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    @SuppressLint("CheckResult")
    public void downFile(String url, String path, Observer<String> observer) {
        // With consecutive observeOn calls the last one before map applies, so saving runs on a
        // computation thread and the first io switch has no effect on where map runs; the
        // main-thread switch afterwards lets the observer touch views.
        netApi.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        // Yields the path of the file FileUtil wrote, and the presenter forwards it
                        // to the view.
                        return FileUtil.saveFile(path, responseBody).getPath();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void uploadFile(Map<String, String> map, List<MultipartBody.Part> files, BaseDataObserver<UploadSuccessBean> observer) {
        // Sends the string map as form fields alongside the multipart file parts in one request.
        netApi.uploadFetalFile(map, files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void uploadData(Map<String, String> map, BaseNoDataObserver observer) {
        // Sends only the string fields; the observer receives a response that carries no payload.
        netApi.uploadData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
