/*
 * Sends error-level messages to logcat under one fixed tag, so all the app's logs can be filtered
 * together.
 */
package com.dl.common.utils;

import android.util.Log;

/**
 * 日志工具，统一 TAG。
 */
public class LogUtil {

    public static final String TAG = "DL_LOG";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
