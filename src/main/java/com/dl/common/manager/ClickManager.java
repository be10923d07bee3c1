/*
 * Wraps the callback in a listener that keeps its own last-click time, so the interval rule
 * applies per view and per singleClick call. Calling singleClick again on the same view starts
 * with a fresh time.
 */
package com.dl.common.manager;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击（单例）：同一个控件两次点击间隔小于 MIN_CLICK_INTERVAL 时，后一次被忽略；
 * 控件不可用（setEnabled(false)，例如验证码倒计时中）时点击也被忽略。
 * 时间取 SystemClock.elapsedRealtime()。
 */
public class ClickManager {

    /**
     * 两次有效点击的最小间隔（毫秒）
     */
    public static final long MIN_CLICK_INTERVAL = 1000;

    private static volatile ClickManager instance;

    private ClickManager() {
    }

    public static ClickManager getInstance() {
        if (instance == null) {
            synchronized (ClickManager.class) {
                if (instance == null) {
                    instance = new ClickManager();
                }
            }
        }
        return instance;
    }

    /**
     * 给 view 设置防重复点击的点击事件（会替换 view 原有的 OnClickListener）
     */
    public void singleClick(View view, final Callback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            /**
             * 上一次有效点击的时间，-1 表示还没有点击过
             */
            private long lastClickTime = -1;

            @Override
            public void onClick(View v) {
                // This check comes before the time check, so a click on a disabled view does not
                // start a new interval.
                if (!v.isEnabled()) {
                    return;
                }
                // elapsedRealtime only moves forward, so changing the wall clock cannot open or
                // close the window.
                long now = SystemClock.elapsedRealtime();
                // Example: with clicks at 5000 and 5900 ms, the second is dropped. A click at 6000
                // ms passes, since 1000 is not below the interval. A dropped click does not update
                // lastClickTime.
                if (lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                lastClickTime = now;
                callback.onCallback();
            }
        });
    }

    public interface Callback {
        void onCallback();
    }
}
