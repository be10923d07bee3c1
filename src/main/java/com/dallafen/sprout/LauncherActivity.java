/*
 * Decides where app start-up goes by reading the saved login flag from MyApp, then opens the main
 * screen or the login screen and finishes itself so that Back never returns here.
 */
package com.dallafen.sprout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;

/**
 * 启动页: opens MainActivity for a saved login, LoginActivity otherwise, then finishes.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = MyApp.getInstance().isLogin() ? MainActivity.class : LoginActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
