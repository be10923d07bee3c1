// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), not the real library: only the members the app calls. It never pays.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in. {@link #payV2(String, boolean)} does not reach any payment service: it answers
 * "6001" (the user cancelled, nothing paid). A test may decide the next answer with
 * {@link #setNextResult(String)} (e.g. "9000", paid); that answer is used once.
 * Must be called off the main thread, as the real call blocks.
 */
public class PayTask {
    /** Cancelled by the user: the answer unless a test set another. */
    public static final String RESULT_CANCELLED = "6001";

    private static String sNextResult;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * For tests only: the resultStatus the next payV2 answers (null = back to cancelled).
     */
    public static synchronized void setNextResult(String resultStatus) {
        sNextResult = resultStatus;
    }

    private static synchronized String takeNextResult() {
        String result = sNextResult;
        sNextResult = null;
        return result == null ? RESULT_CANCELLED : result;
    }

    /**
     * @param orderInfo   the signed order string from the app's server
     * @param showLoading whether the real SDK would show its loading UI (ignored)
     * @return resultStatus, result and memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("payV2 must not be called on the main thread");
        }
        Map<String, String> answer = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo) || mActivity == null) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "订单信息为空");
            return answer;
        }
        String status = takeNextResult();
        answer.put("resultStatus", status);
        answer.put("memo", memoOf(status));
        answer.put("result", "9000".equals(status)
                ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}"
                : "");
        return answer;
    }

    private static String memoOf(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "支付失败";
        }
    }
}
