/*
 * Wraps three user-profile network calls: fetching a user, updating user fields from a key/value
 * map, and uploading a head-image file part. Each call is subscribed on the RxJava io scheduler
 * and delivered on the Android main thread to the observer the caller passes in, so those
 * callbacks may touch views directly.
 */
package com.dallafen.sprout.ui.personal.info.model;

import com.dl.common.base.BaseDataObserver;
import com.dl.common.base.BaseModel;
import com.dl.common.base.BaseNoDataObserver;
import com.dallafen.sprout.net.NetApi;
import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.ui.personal.info.contract.IPersonalInfoContract;
import com.dallafen.sprout.ui.user.bean.UserBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MultipartBody;

public class PersonalInfoModel extends BaseModel implements IPersonalInfoContract.Model {
    /**
     * One NetApi taken from the shared NetClient serves all three requests of this model.
     */
    private final NetApi netApi = NetClient.getInstance().getNetApi();

    @Override
    public void getUser(String uid, String token, BaseDataObserver<UserBean> observer) {
        netApi.getUserInfo(uid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void updateUser(Map<String, String> map, BaseNoDataObserver observer) {
        netApi.updateUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void uploadFile(String userId, String token, MultipartBody.Part part, BaseDataObserver<String> observer) {
        // The upload always targets the fixed "user/headImg" path, with the file part passed ahead
        // of the user id and token.
        netApi.uploadFile(part, "user/headImg", userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
