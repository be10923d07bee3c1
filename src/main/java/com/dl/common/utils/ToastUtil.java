/*
 * Shows short coloured toasts and an in-page bar, and can be called from any thread. All four
 * toast kinds go through show, which moves to the main looper, cancels the toast kept in sToast,
 * builds a new one from the saved application context, tints it and keeps it for the next call.
 * snack instead adds a TextView to the page's content frame and removes it after a delay. A tag
 * keeps at most one bar per frame.
 */
package com.dl.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具。
 * Context：应用启动时调用一次 ToastUtil.init(context)（Application.onCreate 中），保存的是 ApplicationContext。
 * 四种提示（warn/error/success/normal）都是系统 Toast，文字即传入的内容，只是背景颜色不同；
 * 新的提示会取消还没消失的上一个。非主线程调用时切到主线程显示。
 */
public class ToastUtil {

    /**
     * Colours are ARGB with full alpha. They are applied with SRC_IN, which keeps the background's
     * shape and replaces its colour.
     */
    private static final int COLOR_WARN = 0xFFFFA900;
    private static final int COLOR_ERROR = 0xFFD50000;
    private static final int COLOR_SUCCESS = 0xFF388E3C;
    private static final int COLOR_NORMAL = 0xFF353A3E;

    /**
     * snack 提示条显示的时长（毫秒）
     */
    private static final long SNACK_DURATION = 2000;

    private static final String SNACK_TAG = "common_snack_bar";

    /**
     * Holds only the application context, so keeping it in a static field does not keep any
     * activity alive.
     */
    private static Context sContext;

    /**
     * The toast most recently shown. It is read and written only inside runOnMain, so always on
     * the main thread.
     */
    private static Toast sToast;

    /**
     * 设置 Toast 使用的 Context（保存其 ApplicationContext），在 Application.onCreate 中调用
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void warn(String msg) {
        show(msg, COLOR_WARN);
    }

    public static void error(String msg) {
        show(msg, COLOR_ERROR);
    }

    public static void success(String msg) {
        show(msg, COLOR_SUCCESS);
    }

    public static void normal(String msg) {
        show(msg, COLOR_NORMAL);
    }

    /**
     * 在 view 所在页面的底部显示一条提示条（类似 Snackbar），SNACK_DURATION 后自动消失
     */
    public static void snack(final View view, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // android.R.id.content is a FrameLayout, so FrameLayout params with BOTTOM gravity
                // put the bar at the bottom of the page, drawn over the content.
                ViewGroup parent = view.getRootView().findViewById(android.R.id.content);
                final TextView bar = new TextView(view.getContext());
                bar.setText(msg);
                bar.setTextColor(Color.WHITE);
                bar.setTextSize(14);
                bar.setBackgroundColor(COLOR_NORMAL);
                // 14 dp on every side, which is 42 px at density 3.
                int padding = DisplayUtil.dp2px(view.getContext(), 14);
                bar.setPadding(padding, padding, padding, padding);
                bar.setGravity(Gravity.CENTER_VERTICAL);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                // 同一父布局上只保留一条（keyed setTag takes only the app's own ids, so the bar carries a plain tag）
                View old = parent.findViewWithTag(SNACK_TAG);
                // A replaced bar is removed at once. When its delayed removal runs later, the bar
                // has no parent and nothing happens.
                if (old != null) {
                    parent.removeView(old);
                }
                bar.setTag(SNACK_TAG);
                parent.addView(bar, lp);
                bar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The parent is looked up only when the delay ends, because the bar may
                        // already have been removed by a newer snack.
                        ViewGroup p = (ViewGroup) bar.getParent();
                        if (p != null) {
                            p.removeView(bar);
                        }
                    }
                }, SNACK_DURATION);
            }
        });
    }

    private static void show(final String msg, final int color) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                // The toast is always built from sContext, never from a screen's context, so it
                // can stay visible after the screen that asked for it has gone.
                Toast toast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
                tint(toast, color);
                sToast = toast;
                toast.show();
            }
        });
    }

    /**
     * 给系统 Toast 的背景着色（取不到 Toast 的 View 时保持系统样式）
     */
    private static void tint(Toast toast, int color) {
        // getView() returns null for text toasts on newer Android versions when the app targets
        // them, so the tint is skipped there and the system style is kept.
        View view = toast.getView();
        if (view == null) {
            return;
        }
        // mutate() gives this toast its own drawable state, so the colour filter does not spread
        // to other views that share the same background resource.
        view.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        ((TextView) view.findViewById(android.R.id.message)).setTextColor(Color.WHITE);
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, in order with the caller; on any other thread
        // it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
