package com.dl.common.utils;

import android.util.Log;

/**
 * 日志工具，统一 TAG；isDebug 为 false 时不输出。
 */
public class LogUtil {

    public static final String TAG = "DL_LOG";

    public static boolean isDebug = true;

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg == null ? "null" : msg);
        }
    }
}
