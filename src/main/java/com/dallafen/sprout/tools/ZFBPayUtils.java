/*
 * Runs an Alipay payment for one order string and turns the outcome into a two-way callback on the
 * main thread. The Activity and the callback are fixed per instance, and each pay call runs on its
 * own new thread.
 */
package com.dallafen.sprout.tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dl.common.bean.PayResult;
import com.dl.common.utils.LogUtil;

import java.util.Map;

/**
 * 支付宝支付
 * pay(orderInfo) hands the server's order string to PayTask on a worker thread (payV2 blocks
 * until the pay flow ends) and reports back on the main thread: resultStatus "9000" -> paySuccess,
 * anything else (cancelled, failed, unknown) -> payCancel.
 */
public class ZFBPayUtils {

    /**
     * 支付成功
     */
    private static final String PAY_SUCCESS = "9000";

    private final Activity mActivity;
    private final PayCallback mCallback;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread pay() runs on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ZFBPayUtils(Activity activity, PayCallback callback) {
        this.mActivity = activity;
        this.mCallback = callback;
    }

    /**
     * 调起支付
     *
     * @param orderInfo 服务端返回的订单信息
     */
    public void pay(final String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask payTask = new PayTask(mActivity);
            // The true flag asks the SDK to show its loading UI while this call blocks the worker
            // thread.
            Map<String, String> result = payTask.payV2(orderInfo, true);
            PayResult payResult = new PayResult(result);
            LogUtil.e("支付结果：" + payResult.getResultStatus() + " " + payResult.getMemo());
            // TextUtils.equals treats a null status as unequal, so a missing status ends in
            // payCancel.
            final boolean paid = TextUtils.equals(payResult.getResultStatus(), PAY_SUCCESS);
            mHandler.post(() -> {
                if (paid) {
                    mCallback.paySuccess();
                } else {
                    mCallback.payCancel();
                }
            });
        };
        // 必须异步调用
        new Thread(payRunnable).start();
    }

    public interface PayCallback {
        void paySuccess();

        void payCancel();
    }
}
