// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), not the real library: only the members the app calls. It never pays.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in. {@link #payV2(String, boolean)} does not reach any payment service: it answers
 * "6001" (the user cancelled, nothing paid). A test may decide the next answer with
 * {@link #setNextResult(String)} (e.g. "9000", paid); that answer is used once.
 * Called off the main thread, as the real call blocks.
 */
public class PayTask {
    private static String sNextResult;

    /**
     * The activity is dropped here, while the real PayTask uses it to show the Alipay payment
     * page.
     */
    public PayTask(Activity activity) {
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
        return result == null ? "6001" : result;
    }

    /**
     * @param orderInfo   the signed order string from the app's server
     * @param showLoading whether the real SDK would show its loading UI (ignored)
     * @return resultStatus, result and memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeNextResult();
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("memo", "9000".equals(status) ? "支付成功" : "6001".equals(status) ? "用户中途取消" : "支付失败");
        answer.put("result", "");
        return answer;
    }
}
