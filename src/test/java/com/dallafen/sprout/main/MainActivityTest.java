/*
 * Logs in before every test, then builds MainActivity under different Robolectric conditions:
 * denied permissions, emulator-like hardware, a missing light sensor, notifications off. It
 * asserts on the dialogs, started intents, fragments and receivers that result. Dialogs are found
 * by a visible title among all shown dialogs. Each tap or tab switch drains the main looper so the
 * resulting work has run before the checks.
 */
package com.dallafen.sprout.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.R;
import com.dallafen.sprout.service.PushService;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;
import com.dl.common.receiver.NetReceiver;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs, permission request, push start, emulator check, notification prompt
 * and the double back press.
 */
public class MainActivityTest extends AppTest {
    /**
     * The permissions the screen requests, in the order it requests them; the denied-permission
     * test compares this order exactly and gives one result per position.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void signIn() {
        login(PHONE, PASSWORD);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The showing dialog with this title, or null (the home tab's loading dialog may be on top). */
    private static Dialog shown(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // An exact match on one text view, unlike HomeTest's substring search, so the title
            // must be a whole label.
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(title)) {
                return d;
            }
        }
        return null;
    }

    private static Dialog dialog(String title) {
        Dialog dialog = shown(title);
        // Fails with the missing title in the message instead of a later NullPointerException.
        assertNotNull("no dialog " + title, dialog);
        return dialog;
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tab(MainActivity main, int row) {
        main.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTab(MainActivity main, String tag, int icon, int iconId, int textId) {
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments tagged with the tag prefix count as tabs, and each must be hidden
            // exactly when it is not the expected one; other fragments are ignored.
            if (f.getTag() != null && f.getTag().startsWith("tag")) {
                assertEquals(f.getTag(), f != shown, f.isHidden());
            }
        }
        // The shown tab's view must sit directly in the R.id.fragment container.
        assertEquals(main.findViewById(R.id.fragment), shown.getView().getParent());
        ImageView iv = main.findViewById(iconId);
        // getCreatedFromResId ties the icon to the checked mipmap resource, and the label must
        // carry the main text colour.
        assertEquals(icon, shadowOf(iv.getDrawable()).getCreatedFromResId());
        assertEquals(main.getColor(R.color.text_main_color), ((TextView) main.findViewById(textId)).getCurrentTextColor());
    }

    @Test
    public void tabsSwitchAndFollowTheTap() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTab(main, "tag0", R.mipmap.main_home_check, R.id.iv_home, R.id.tv_home);
        tab(main, R.id.ll_record);
        assertTab(main, "tag1", R.mipmap.main_record_check, R.id.iv_record, R.id.tv_record);
        // The tab that was left goes back to its unchecked icon and the black text colour.
        assertEquals(R.mipmap.main_home, shadowOf(((ImageView) main.findViewById(R.id.iv_home)).getDrawable()).getCreatedFromResId());
        assertEquals(main.getColor(R.color.text_black_color), ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());
        tab(main, R.id.ll_personal);
        assertTab(main, "tag2", R.mipmap.main_personal_check, R.id.iv_personal, R.id.tv_personal);
        tab(main, R.id.ll_home);
        assertTab(main, "tag0", R.mipmap.main_home_check, R.id.iv_home, R.id.tv_home);
        // After switching back and forth there are still exactly three tab fragments, so returning
        // to a tab adds none.
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getTag() != null && f.getTag().startsWith("tag")).count());
        // the network receiver lives as long as the screen
        assertTrue(registered());
        // Destroying the screen must unregister NetReceiver from the application.
        controller.pause().stop().destroy();
        assertFalse(registered());
    }

    private boolean registered() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetReceiver);
    }

    @Test
    public void deniedPermissionsLeadToSettingsThenGrantStartsPush() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Revokes the permissions phone() granted, so the screen has to ask for them.
        app.denyPermissions(ASKED);
        MainActivity main = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(ASKED), Arrays.asList(asked.requestedPermissions));
        // One denial, the second entry READ_PHONE_STATE, leads to the settings dialog.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // Push has not started while an asked permission is denied, so the client id is still
        // null.
        assertNull("push before grant", PushManager.getInstance().getClientid(main));
        tap(dialog("权限开启"), R.id.common_tv_sure);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        // The data URI names this package, so the settings screen opens on this app's details.
        assertEquals("package:" + context.getPackageName(), settings.intent.getData().toString());

        // back from the settings, where the user allowed them: asked again, granted, push starts
        app.grantPermissions(ASKED);
        // receiveResult finds the request code the screen used for this intent, so the screen
        // handles it as the return from settings.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PushManager.getInstance().getClientid(main));
        // The first service in the shadow's queue must be PushService.
        Intent service = app.getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        // a phone set-up passes the emulator check: no device dialog
        assertNull(shown("设备异常"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void flaggedDeviceGetsDialogWhoseButtonFinishes() {
        // Goldfish hardware is the first trigger; after the reset, a missing light sensor is the
        // second. Each case is checked on a fresh MainActivity.
        ShadowBuild.setHardware("goldfish");
        deviceDialogFinishesMain();
        // Reset before the second case, so only the sensor removal can flag the device.
        ShadowBuild.reset();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_LIGHT));
        deviceDialogFinishesMain();
    }

    private void deviceDialogFinishesMain() {
        MainActivity main = start();
        Dialog dialog = dialog("设备异常");
        assertFalse("cancellable", shadowOf(dialog).isCancelable());
        assertNotNull("push starts first", PushManager.getInstance().getClientid(main));
        tap(dialog, R.id.common_tv_sure);
        assertTrue(main.isFinishing());
        dialog.dismiss(); // gone with the finished screen's window
    }

    @Test
    public void notificationsOffArePrompted() {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications reported off, the prompt shows as the screen starts.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity main = start();
        tap(dialog("权限提示"), R.id.common_tv_sure);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesEveryActivity() {
        MainActivity main = start();
        // A second activity is open, so the test shows that the exit finishes every activity and
        // not only MainActivity.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(main.getWindow().getDecorView()).contains("再按一次退出"));
        sleep(2100); // MainActivity reads the wall clock (System.currentTimeMillis)
        // More than 2 s after the first press, this press counts as a new first press and nothing
        // finishes; the next press comes at once and closes both activities.
        main.onBackPressed();
        assertFalse("2.1 s apart", main.isFinishing() || other.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing() && other.isFinishing());
    }
}
