/*
 * Reads the installed version name and decides whether a server version string is newer.
 * compareVersion splits both strings on dots and compares them part by part through partValue,
 * which keeps only each part's leading digits.
 */
package com.dl.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本相关
 */
public class VersionUtil {

    /**
     * 当前安装的版本名（versionName），取不到时返回 ""
     */
    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getVersion: " + e.getMessage());
            return "";
        }
    }

    /**
     * 服务端版本是否比本地版本新：按 "." 分段逐段比较数字（缺少的段按 0），
     * 例如 "1.0.10" 比 "1.0.9" 新，"1.1" 与 "1.1.0" 相同（返回 false）。
     *
     * @param serverVersion 服务端版本
     * @param localVersion  本地版本
     */
    public static boolean compareVersion(String serverVersion, String localVersion) {
        // An empty or missing server version never counts as newer.
        if (serverVersion == null || serverVersion.trim().isEmpty()) {
            return false;
        }
        String[] server = serverVersion.trim().split("\\.");
        String[] local = localVersion.trim().split("\\.");
        // Looping to the longer length and using 0 for missing parts makes "1.1" equal "1.1.0".
        // The first part that differs decides the result.
        int length = Math.max(server.length, local.length);
        for (int i = 0; i < length; i++) {
            long s = i < server.length ? partValue(server[i]) : 0;
            long l = i < local.length ? partValue(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    /**
     * 一段版本号的数值：取开头的数字（如 "2-beta" 为 2），没有数字为 0
     */
    private static long partValue(String part) {
        long value = 0;
        String p = part.trim();
        // Reading stops at the first non-digit: "10rc2" gives 10 and "rc2" gives 0.
        for (int i = 0; i < p.length() && Character.isDigit(p.charAt(i)); i++) {
            value = value * 10 + (p.charAt(i) - '0');
        }
        return value;
    }
}
