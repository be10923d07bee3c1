/*
 * Declares the HTTP endpoints the app calls, for Retrofit to implement. Paths are relative to the
 * base URL of the Retrofit instance, except in downloadFile, where the @Url argument supplies the
 * address. Each call returns an RxJava Observable, so the request is sent only when it is
 * subscribed. Most responses are wrapped in BaseDataModel, BaseListModel or NoDataModel;
 * getRecordDetail returns TestRecordBean directly, and downloadFile returns the raw body. Each
 * parameter's annotation decides whether it is sent as a query string, path segment, form field or
 * multipart part.
 */
package com.dallafen.sprout.net;

import com.dl.common.bean.BaseDataModel;
import com.dl.common.bean.BaseListModel;
import com.dl.common.bean.NoDataModel;
import com.dallafen.sprout.ui.home.bean.BannerBean;
import com.dallafen.sprout.ui.home.bean.JudgePayBean;
import com.dallafen.sprout.ui.home.bean.UploadSuccessBean;
import com.dallafen.sprout.ui.home.bean.VersionBean;
import com.dallafen.sprout.ui.record.bean.RecordListBean;
import com.dallafen.sprout.ui.record.bean.TestRecordBean;
import com.dallafen.sprout.ui.user.bean.AgreementListBean;
import com.dallafen.sprout.ui.user.bean.LoginBean;
import com.dallafen.sprout.ui.user.bean.UserBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NetApi {
    /**
     * 获取banner
     */
    @GET("api/bannerc/getBannerList")
    Observable<BaseListModel<BannerBean>> getBanner(@Query("commonField") String commonField);

    /**
     * 发送注册短信
     */
    @GET("api/sendauthensms/sent/register/{phone}")
    Observable<NoDataModel> smsRegister(@Path("phone") String phone);

    /**
     * 发送登录短信
     */
    @GET("api/sendauthensms/sent/login/{phone}")
    Observable<NoDataModel> smsLogin(@Path("phone") String phone);

    /**
     * 发送重置密码短信
     */
    @GET("api/sendauthensms/sent/resetpassword/{phone}")
    Observable<NoDataModel> smsRet(@Path("phone") String phone);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("api/userauthen/Verification")
    Observable<NoDataModel> verifySms(@Field("phone") String phone, @Field("code") String code, @Field("type") String type);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("api/userauthen/register")
    Observable<NoDataModel> register(@FieldMap Map<String, String> map);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("api/userauthen/resetPassword")
    Observable<NoDataModel> retPassword(@FieldMap Map<String, String> map);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api/userauthen/login")
    Observable<BaseDataModel<LoginBean>> login(@FieldMap Map<String, String> map);

    /**
     * 清除cid
     */
    @FormUrlEncoded
    @POST("api/userauthen/cleancid")
    Observable<NoDataModel> clearCid(@Field("userId") String userId);

    /**
     * Sends the uid and token as query parameters of a GET, so both appear in the request URL;
     * Retrofit leaves a null value out of the query.
     */
    @GET("api/userc/getUser")
    Observable<BaseDataModel<UserBean>> getUserInfo(@Query("userId") String uid, @Query("token") String token);

    /**
     * 购买设备验证
     */
    @GET("api/equipment/getEquipment")
    Observable<BaseDataModel<JudgePayBean>> judgePay(@Query("userphone") String userPhone);

    /**
     * 修改
     */
    @FormUrlEncoded
    @POST("api/userc/update")
    Observable<NoDataModel> updateUser(@FieldMap Map<String, String> map);

    /**
     * 上传头像
     */
    @Multipart
    @POST("api/uploadc/uploadImg")
    Observable<BaseDataModel<String>> uploadFile(@Part MultipartBody.Part file, @Query("path") String path, @Query("userId") String userId, @Query("token") String token);


    /**
     * 胎心监测列表
     */
    @FormUrlEncoded
    @POST("api/record/getHeartMonitoringList")
    Observable<BaseListModel<RecordListBean>> getRecordList(@FieldMap Map<String, String> map);

    /**
     * 胎心监测详情
     */
    @GET("api/pdrecord/selectrecordByIdFormove")
    Observable<TestRecordBean> getRecordDetail(@Query("Id") String recordId);

    /**
     * 胎心数据上传
     */
    @FormUrlEncoded
    @POST("api/fetalDatac/addFetalData2")
    Observable<NoDataModel> uploadData(@FieldMap Map<String,String> map);

    /**
     * 协议列表
     */
    @GET("api/custodyArticlec/getCustodyArticlec")
    Observable<BaseDataModel<AgreementListBean>> getAgreement();

    /**
     * 版本检测
     */
    @GET("api/version/get")
    Observable<BaseDataModel<VersionBean>> getVersion(@Query("lid") String lid);

    /**
     * 绑定设备
     */
    @GET("api/equipment/bindequipment")
    Observable<NoDataModel> bindDevice(@Query("equipmentid") String equipmentid);

    /**
     * 判断用户是否绑定
     */
    @GET("api/equipment/checkuser")
    Observable<BaseDataModel<String>> judgeUser(@Query("userId") String userId);

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("api/equipment/payequipment")
    Observable<NoDataModel> pay(@Field("orderId") String orderId, @Field("userId") String userId);

    /**
     * 上传胎心文件
     */
    @Multipart
    @POST("api/uploadc/uploadFile")
    Observable<BaseDataModel<UploadSuccessBean>> uploadFetalFile(@QueryMap() Map<String,String> map, @Part() List<MultipartBody.Part> parts);

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
