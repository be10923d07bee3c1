/*
 * Process-wide Application object that other classes reach through the static instance set in
 * onCreate, so getInstance() returns null until onCreate has run. The login flag lives in
 * SharedPreferences and survives restarts. The update flag and the upload status are plain fields,
 * so they reset to false and "1" on every process start. The greenDAO session is built lazily
 * under the instance lock the first time getDaoSession is called, so launching the app opens no
 * database.
 */
package com.dallafen.sprout;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dl.common.utils.ToastUtil;
import com.dallafen.sprout.ui.record.bean.DaoMaster;
import com.dallafen.sprout.ui.record.bean.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * The Application: a global holder reached through getInstance(), set in onCreate.
 * Keeps the login flag (SharedPreferences, so it survives a restart), the "new version" flag, the
 * user's upload status ("0" = company user, anything else a normal user; "1" until judgeUser
 * answers) and the greenDAO session over the local database.
 */
public class MyApp extends Application {

    /**
     * 数据库名
     */
    private static final String DB_NAME = "sprout.db";
    private static final String SP_NAME = "app_status";
    private static final String SP_IS_LOGIN = "isLogin";

    private static MyApp instance;

    /**
     * 是否有新版本
     */
    private boolean isUpdate;

    /**
     * 用户状态 0:公司用户(无判读服务)
     */
    private String uploadStatus = "1";

    private DaoSession daoSession;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other work because LauncherActivity and the other classes read the login
        // flag through getInstance().
        instance = this;
        ToastUtil.init(this);
    }

    /**
     * 初始化greenDAO
     */
    private void initDataBase() {
        // getWritableDb creates sprout.db when it is missing and opens it on the calling thread,
        // so the first getDaoSession caller pays that cost.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * The database is opened on first use.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            initDataBase();
        }
        return daoSession;
    }

    private SharedPreferences sp() {
        return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return sp().getBoolean(SP_IS_LOGIN, false);
    }

    public void setLogin(boolean login) {
        // apply() writes to disk asynchronously, but SharedPreferences updates its in-memory copy
        // at once, so an isLogin() right after this call already sees the new value.
        sp().edit().putBoolean(SP_IS_LOGIN, login).apply();
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        // judgeUser's data may be null; the default stays then
        if (uploadStatus != null) {
            this.uploadStatus = uploadStatus;
        }
    }
}
