/*
 * Converts dp to pixels using the screen density and reads the status bar height, with a dp-based
 * fallback.
 */
package com.dl.common.utils;

import android.content.Context;

/**
 * 屏幕尺寸相关
 */
public class DisplayUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds the result: 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 状态栏高度（px）：取系统的 status_bar_height，取不到时按 24dp 计算
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and a zero height also falls
        // through to 24 dp, which is 72 px at density 3.
        if (resourceId > 0) {
            int height = context.getResources().getDimensionPixelSize(resourceId);
            if (height > 0) {
                return height;
            }
        }
        return dp2px(context, 24);
    }
}
