/*
 * Base class for the Robolectric tests. Before each test it starts an ApiServer, points the app at
 * it through the sprout.host system property, grants the phone set-up and resets the EventBus
 * default instance. After each test it drains the main looper, stops the server and clears the
 * property. Subclasses log in over HTTP on the test thread, then use the static helpers to advance
 * the main looper while they wait for answers, follow started activities and read on-screen texts.
 */
package com.dallafen.sprout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallafen.sprout.net.NetClient;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.user.bean.LoginBean;
import com.dl.common.bean.BaseDataModel;
import com.dl.common.utils.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test of the app shares: the API stand-in on a loopback port (fresh for each test) with
 * the setting pointing the app at it, a phone set-up, and waiting for answers that come back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "sprout123";

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set before the test logs in or builds any activity, so every request made during the
        // test goes to this test's server.
        System.setProperty("sprout.host", server.url());
        context = RuntimeEnvironment.getApplication();
        phone(context);
        // a new process's bus: no subscriber or sticky event left by an earlier test
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServer() {
        // ButterKnife ignores clicks until its re-enable task runs on the main looper, across tests too
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("sprout.host");
    }

    /** A real phone's set-up: permissions granted, a light sensor (Robolectric has a Bluetooth adapter). */
    public static void phone(Context context) {
        // Only these permissions are granted; MainActivityTest denies some of them again before
        // building the screen, to drive the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Checked first so a repeated call does not register a second light sensor.
        // MainActivityTest removes this sensor to make the device look flagged.
        if (sensors.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        }
    }

    /** Logs in through the API as LoginActivity does and keeps the login as the app keeps it. */
    protected void login(String phone, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("loginType", "1");
        map.put("phone", phone);
        map.put("password", DataUtil.getMD5(password));
        // blockingFirst runs the call on the test thread and waits for the answer, so the token
        // and user data are stored before the caller builds any activity. A failed call rethrows
        // here and fails the test.
        BaseDataModel<LoginBean> answer = NetClient.getInstance().getNetApi().login(map).blockingFirst();
        UserInfoUtils.setToken(context, answer.getData().getTokendata().getToken());
        UserInfoUtils.setUserInfo(context, answer.getData().getUserdata());
        MyApp.getInstance().setLogin(true);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there), at most 20 s. */
    public static void until(BooleanSupplier condition) {
        // The deadline is 20000 ms from now. Each pass idles the main looper first, so the
        // condition sees whatever the network threads have posted.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked after the condition, so a condition that holds on the last
            // pass still passes. The 20 ms sleep gives background threads time to post their
            // answers.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same start returns null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // Only the class name is compared. The activity is then built with the started intent so
        // its extras reach onCreate, and setup() takes it through create, start, resume and
        // visible.
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible TextViews under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside a GONE container
        // are left out even when their own visibility is VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped, so a blank label never shows up as an empty string in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child-index order. This is the order that
            // callers' contains checks and StartApp's printout see.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
