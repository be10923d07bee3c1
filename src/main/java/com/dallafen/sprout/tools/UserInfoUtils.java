/*
 * Stores the login token and the whole UserBean, as Gson JSON, in a private SharedPreferences file
 * and reads them back. Every read goes to the preferences and parses the JSON again. So getUid and
 * getMobile each cost a full parse, and they always see the bean most recently saved by
 * setUserInfo.
 */
package com.dallafen.sprout.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dallafen.sprout.ui.user.bean.UserBean;
import com.google.gson.Gson;

/**
 * 登录用户信息的保存与读取 (SharedPreferences, so it survives a restart).
 * The only writers are setToken and setUserInfo; uid and mobile are read from the saved UserBean.
 * Nothing is saved yet -> "" for the strings and an empty UserBean, never null.
 */
public class UserInfoUtils {

    private static final String SP_NAME = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    private static SharedPreferences sp(Context context) {
        // Going through the application context gives every caller the same file, whatever Context
        // it passes.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存token
     */
    public static void setToken(Context context, String token) {
        sp(context).edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * 获取token
     */
    public static String getUserToken(Context context) {
        return sp(context).getString(KEY_TOKEN, "");
    }

    /**
     * 保存用户信息 (the whole bean as JSON)
     */
    public static void setUserInfo(Context context, UserBean userBean) {
        sp(context).edit().putString(KEY_USER, new Gson().toJson(userBean)).apply();
    }

    /**
     * 获取用户信息
     */
    public static UserBean getUserInfo(Context context) {
        String json = sp(context).getString(KEY_USER, "");
        // The "" default, returned when nothing is saved, yields a fresh UserBean rather than
        // null.
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, UserBean.class);
        }
        return new UserBean();
    }

    /**
     * 获取用户id
     */
    public static String getUid(Context context) {
        String userId = getUserInfo(context).getUserId();
        // A saved bean whose userId is null also maps to "", so BaseMvpActivity's mUid is never
        // null.
        return userId == null ? "" : userId;
    }

    /**
     * 获取用户手机号
     */
    public static String getMobile(Context context) {
        String mobile = getUserInfo(context).getMobile();
        return mobile == null ? "" : mobile;
    }
}
