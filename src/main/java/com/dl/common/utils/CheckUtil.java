/*
 * Each check shows a ToastUtil warning for the first rule that fails and stops there, so the user
 * sees one message per call. Mobile numbers and codes are trimmed before matching, while passwords
 * are matched exactly as typed.
 */
package com.dl.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：不通过时由这里用 ToastUtil.warn 告诉用户原因，并返回 false。
 */
public class CheckUtil {

    /**
     * 手机号：1 开头、第二位为 3-9 的 11 位数字
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 验证码：6 位数字
     */
    public static final int CODE_LENGTH = 6;

    /**
     * 密码：6-16 位字母、数字或符号（不含空白）
     */
    public static final int PASSWORD_MIN = 6;
    public static final int PASSWORD_MAX = 16;
    /**
     * The pattern is built from PASSWORD_MIN and PASSWORD_MAX, so it stays in step with the
     * warning text. \S{6,16} rejects any space, tab or newline.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{" + PASSWORD_MIN + "," + PASSWORD_MAX + "}$");

    public static boolean checkMobile(String mobile) {
        // A null, empty or spaces-only number gets the "enter a number" message, not the format
        // message.
        if (TextUtils.isEmpty(mobile) || mobile.trim().isEmpty()) {
            ToastUtil.warn("请输入手机号");
            return false;
        }
        // Example: " 13812345678 " passes after trimming, and "12812345678" fails on its second
        // digit.
        if (!MOBILE.matcher(mobile.trim()).matches()) {
            ToastUtil.warn("请输入正确的手机号");
            return false;
        }
        return true;
    }

    public static boolean checkCode(String code) {
        if (TextUtils.isEmpty(code) || code.trim().isEmpty()) {
            ToastUtil.warn("请输入验证码");
            return false;
        }
        String c = code.trim();
        // The length is checked on the trimmed text. isDigitsOnly uses Character.isDigit, so
        // digits from other scripts also pass.
        if (c.length() != CODE_LENGTH || !TextUtils.isDigitsOnly(c)) {
            ToastUtil.warn("请输入" + CODE_LENGTH + "位验证码");
            return false;
        }
        return true;
    }

    public static boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.warn("请输入密码");
            return false;
        }
        // Without trimming, a password with a leading space fails the pattern instead of being
        // quietly shortened.
        if (!PASSWORD.matcher(password).matches()) {
            ToastUtil.warn("密码为" + PASSWORD_MIN + "-" + PASSWORD_MAX + "位字母、数字或符号");
            return false;
        }
        return true;
    }

    /**
     * 密码与确认密码：先校验密码规则，再校验两次输入一致
     */
    public static boolean checkPassword(String password, String password2) {
        // The rule check runs first, so a bad first password is reported before the second entry
        // is looked at.
        if (!checkPassword(password)) {
            return false;
        }
        if (TextUtils.isEmpty(password2)) {
            ToastUtil.warn("请再次输入密码");
            return false;
        }
        // Compared exactly, with no trimming, the same way the rule check above treats the first
        // password.
        if (!password.equals(password2)) {
            ToastUtil.warn("两次输入的密码不一致");
            return false;
        }
        return true;
    }
}
