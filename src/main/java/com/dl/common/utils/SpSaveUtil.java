/*
 * Reads and writes boolean flags in one private preferences file shared by the whole app.
 */
package com.dl.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（文件名 SP_NAME）
 */
public class SpSaveUtil {

    public static final String SP_NAME = "dl_common_sp";

    private static SharedPreferences getSp(Context context) {
        // Going through the application context means any Context, including a short-lived
        // activity, opens the same file.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates memory at once and writes to disk in the background, so a getBoolean
        // that follows already sees the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
