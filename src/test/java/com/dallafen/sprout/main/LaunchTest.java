/*
 * Launches the manifest's launcher activity with its real launch intent, checks that it finishes
 * itself, and then follows the activity it started. That is LoginActivity on a fresh start, and
 * MainActivity when the preferences already hold a login.
 */
package com.dallafen.sprout.main;

import android.app.Activity;
import android.content.Intent;

import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.home.fragment.view.HomeFragment;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * The manifest's launcher routes by the saved login state and finishes.
 */
public class LaunchTest extends AppTest {

    private Activity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(launcherClass(intent), intent).setup().get();
        assertTrue("launcher stays", launcher.isFinishing());
        return launcher;
    }

    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded fails the test as an assertion instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void freshStartOpensLogin() {
        LoginActivity login = next(launch(), LoginActivity.class);
        assertTrue(texts(login.getWindow().getDecorView()).contains("验证码登录"));
    }

    @Test
    public void savedLoginOpensMainOnHomeTab() {
        // what an earlier run left in the app's preferences
        context.getSharedPreferences("app_status", 0).edit().putBoolean("isLogin", true).commit();
        MainActivity main = next(launch(), MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof HomeFragment);
    }
}
