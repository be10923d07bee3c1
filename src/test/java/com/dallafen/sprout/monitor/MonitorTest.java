/*
 * Drives the fetal monitor screen end to end in Robolectric, with the test standing in for both
 * the Android host and the doppler device. open() builds the chosen Bluetooth service and
 * registers its binder so that the activity's bind reaches it. It then starts MonitorActivity and
 * completes the link, either by unblocking the RFCOMM socket or by faking GATT discovery and
 * connection. frame() encodes readings and heart sound in the decoder's framing and pushes them
 * over the live transport: the socket when gatt is null, otherwise 20-byte notifications. The
 * tests then move the screen's one-second clock by hand, and check the dialogs, the saved JSON,
 * MP3 and database rows, and the screens opened afterwards.
 */
package com.dallafen.sprout.monitor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.service.BLEBluetoothService;
import com.dallafen.sprout.service.BluetoothBaseService;
import com.dallafen.sprout.service.SPPBluetoothService;
import com.dallafen.sprout.ui.home.bean.HeartFileBean;
import com.dallafen.sprout.ui.home.monitor.view.MonitorActivity;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.record.bean.HeartSaveBean;
import com.dallafen.sprout.ui.record.detail.view.RecordDetailActivity;
import com.dl.common.utils.FileUtil;
import com.dl.common.utils.TimeUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MonitorActivity opened as HomeFragment opens it. The test is the host (it binds the SPP or BLE service as
 * the system would) and the doppler (it sends frames in the decoder's format through the RFCOMM socket or as GATT
 * notifications).
 */
public class MonitorTest extends AppTest {
    /**
     * Every service controller built by open(); hostStopsServices() destroys them after each test
     * and before each new connection, so no older service keeps reading from a closed socket.
     */
    private final List<ServiceController<? extends BluetoothBaseService>> services = new ArrayList<>();
    /**
     * The current monitor screen; open() only tears it down itself when it is already finishing,
     * so a test that leaves it running destroys it at the end.
     */
    private ActivityController<MonitorActivity> controller;
    private MonitorActivity activity;
    /** the doppler's end of the socket (SPP) */
    private PipedOutputStream doppler;
    /** the doppler's data characteristic and the app's GATT client (BLE) */
    private BluetoothGattCharacteristic data;
    /**
     * Stays null in SPP tests, and frame() uses that to choose the socket over GATT notifications.
     */
    private BluetoothGatt gatt;

    @Before
    public void loggedIn() {
        // Every test needs a logged-in user, because the monitor binds the device and saves rows
        // under the user's phone.
        login(PHONE, PASSWORD);
    }

    @After
    public void hostStopsServices() {
        // Destroying the controllers stops the services' reader threads, so they cannot outlive
        // the test or deliver into the next screen.
        for (ServiceController<? extends BluetoothBaseService> service : services) {
            service.destroy();
        }
        services.clear();
    }

    private void open() throws IOException {
        // Classic SPP is the default transport.
        open(false);
    }

    /** Opens the monitor for the bound device EQ10001 as HomeFragment does and waits until it shows the link is up. */
    private void open(boolean ble) throws IOException {
        // Earlier screens that ended by finishing are driven through the rest of their lifecycle,
        // so that their clock and sampling stop before a new screen starts.
        if (controller != null && activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
        hostStopsServices();
        // Without the reset, the device would hand back the socket of the previous connection,
        // whose feeder may already be closed.
        ShadowBluetoothDevice.reset(); // a fresh RFCOMM socket for this connection
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(SPPBluetoothService.SPP_UUID));
        doppler = socket.getInputStreamFeeder();
        // Holding connect() keeps the service waiting, so the loading view can be seen before any
        // data arrives.
        socket.blockConnect(); // the doppler answers once the screen is up
        Intent intent = new Intent(context, MonitorActivity.class).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("isBle", ble).putExtra("number", "EQ10001");
        Class<? extends BluetoothBaseService> type = ble ? BLEBluetoothService.class : SPPBluetoothService.class;
        ServiceController<? extends BluetoothBaseService> service = Robolectric.buildService(type, intent).create();
        services.add(service);
        // Makes bindService for this component return the created service's binder, which is how
        // the activity obtains the same instance the test feeds.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, type), service.get().onBind(intent));
        controller = Robolectric.buildActivity(MonitorActivity.class, intent).setup();
        activity = controller.get();
        // The link is still held at this point, so the screen must be showing its loading state.
        assertTrue(activity.findViewById(R.id.common_tv_loading).isShown());
        if (ble) {
            // The service connects GATT on its own thread; the test waits until connectGatt has
            // registered a client before it answers as the peripheral.
            until(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
            gatt = shadowOf(device).getBluetoothGatts().get(0);
            BluetoothGattService gattService = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            // The write characteristic is added before the notify characteristic so that discovery
            // finds both in the same order as on the device; the service writes the CCCD
            // descriptor to turn notifications on.
            gattService.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            data = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            data.addDescriptor(new BluetoothGattDescriptor(BLEBluetoothService.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
            gattService.addCharacteristic(data);
            shadowOf(gatt).addDiscoverableService(gattService);
            shadowOf(gatt).allowCharacteristicNotification(data);
            shadowOf(gatt).notifyConnection(device.getAddress());
        } else {
            socket.unblockConnect();
        }
        // text() returns null while the view is hidden, so this waits for the heart rate to be
        // shown, which happens once the link is up.
        until(() -> text(R.id.tv_heart_rate) != null);
        assertFalse(activity.findViewById(R.id.common_tv_loading).isShown());
    }

    /** Text of a view when it is on screen, else null. */
    private String text(int id) {
        TextView view = activity.findViewById(id);
        return view.isShown() ? view.getText().toString() : null;
    }

    private void click(int id) {
        // A tap less than a second after the previous one would be dropped by the guard, so the
        // main looper is first advanced by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past ClickManager's 1 s guard
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a frame as header A5 5A, type, little-endian 16-bit length, payload, then a one-byte
     * checksum of type, length bytes and payload bytes. For example, reading(140, 20) gives A5 5A
     * 01 03 00 8C 14 00 A4, because 1+3+0+140+20+0 = 164 = 0xA4.
     */
    private void frame(int type, byte[] payload) throws IOException {
        int n = payload.length;
        byte[] f = new byte[n + 6];
        f[0] = (byte) 0xA5;
        f[1] = 0x5A;
        f[2] = (byte) type;
        f[3] = (byte) n;
        f[4] = (byte) (n >> 8);
        int sum = type + (n & 0xFF) + (n >> 8);
        for (int i = 0; i < n; i++) {
            f[5 + i] = payload[i];
            // Masking reads the byte as unsigned, so payload 140 adds 140 and not -116.
            sum += payload[i] & 0xFF;
        }
        // Only the low 8 bits of the sum are kept.
        f[n + 5] = (byte) sum;
        if (gatt == null) {
            doppler.write(f);
            doppler.flush();
            return;
        }
        // A 2054-byte sound frame goes out as 102 notifications of 20 bytes and a last one of 14,
        // so the service has to rebuild frames that span notifications.
        for (int i = 0; i < f.length; i += 20) { // BLE notifications of 20 bytes, delivered as the stack does
            data.setValue(Arrays.copyOfRange(f, i, Math.min(f.length, i + 20)));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        }
    }

    /** Sends a reading and waits until the screen has taken it in (it is shown at the next 500 ms sample). */
    private void reading(int fhr, int toco) throws IOException {
        frame(1, new byte[]{(byte) fhr, (byte) toco, 0});
        // heartRate is read by reflection because the screen shows a value only at its next 500 ms
        // sample, while the field changes as soon as the frame is decoded.
        until(() -> (int) ReflectionHelpers.getField(activity, "heartRate") == fhr);
    }

    /** Heart sound: ms milliseconds of a 150 Hz tone in 1024-sample frames. */
    private void sound(int ms) throws IOException {
        for (int s = 0; s < ms * 8; s += 1024) {
            byte[] p = new byte[2048];
            for (int i = 0; i < 1024; i++) {
                // The phase uses s + i, so the tone continues without a break across frames.
                short v = (short) (8000 * Math.sin(2 * Math.PI * 150 * (s + i) / 8000.0));
                p[2 * i] = (byte) v;
                p[2 * i + 1] = (byte) (v >> 8);
            }
            frame(2, p);
        }
    }

    private void waitMs(long ms) {
        // Real time is used rather than the main looper clock, because the samplers follow wall
        // time.
        long end = System.currentTimeMillis() + ms;
        until(() -> System.currentTimeMillis() > end);
    }

    private String latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog is showing, so callers can test contains() without a null
        // check.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()).toString() : "";
    }

    private void clickDialogSure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.common_tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File recordFile(String suffix) {
        // The file name comes from the service's static fname, the name of the current recording.
        return new File(FileUtil.getRecordDir(), SPPBluetoothService.fname + suffix);
    }

    private List<HeartSaveBean> rows() {
        return MyApp.getInstance().getDaoSession().getHeartSaveBeanDao().loadAll();
    }

    /** Readings, average and taps while recording; a stop before 10 minutes asks, then drops the audio. */
    @Test
    public void readingsAndShortRecording() throws Exception {
        open();
        // The screen's bind request reaches the stub server, which records when the equipment was
        // bound.
        until(() -> server.store().rentalByEquipment("EQ10001").boundAt != null); // MonitorPresenter.bindDevice
        click(R.id.layout_move_count);
        assertEquals("0", text(R.id.tv_move_count)); // taps count only while recording

        reading(140, 20);
        click(R.id.tv_monitor);
        assertEquals("停止监护", text(R.id.tv_monitor));
        until(() -> "140".equals(text(R.id.tv_heart_rate)) && "20".equals(text(R.id.tv_toco_rate)));
        assertEquals("140", text(R.id.tv_average_rate));
        click(R.id.layout_move_count);
        click(R.id.layout_move_count);
        assertEquals("2", text(R.id.tv_move_count));

        // 230 and 120 are outside the accepted range, so the screen shows no data for the heart
        // rate and dashes for contractions.
        reading(230, 120); // out of range: "no data" shown, left out of the average
        until(() -> getString(R.string.data_none).equals(text(R.id.tv_heart_rate)) && "---".equals(text(R.id.tv_toco_rate)));
        assertEquals("140", text(R.id.tv_average_rate));
        reading(0, 0);
        // A zero heart rate counts as no data, while a zero contraction value is shown as 0;
        // neither changes the average of 140.
        until(() -> getString(R.string.data_none).equals(text(R.id.tv_heart_rate)) && "0".equals(text(R.id.tv_toco_rate)));
        assertEquals("140", text(R.id.tv_average_rate));

        sound(500);
        // The MP3 grows while sound is recorded; its handle is kept so the test can check that it
        // is deleted after the early stop.
        until(() -> recordFile(".mp3").length() > 0);
        File mp3 = recordFile(".mp3");
        click(R.id.tv_monitor);
        // Stopping before 10 minutes asks for confirmation. Confirming finishes the screen and
        // discards the audio and WAV without saving a row.
        assertTrue(latestDialogTexts(), latestDialogTexts().contains("胎心监测还未完成，是否确认停止监测并退出?"));
        clickDialogSure();
        assertTrue(activity.isFinishing());
        assertFalse(mp3.exists());
        assertFalse(recordFile(".wav").exists());
        assertEquals(0, rows().size());
    }

    /**
     * Two recordings in a row (stopped after 10 minutes, then ended by the 60-minute cap): each leaves its JSON, its MP3
     * and its row, opens the detail and shows in the record tab's to-upload list, which MainActivity (stopped under the
     * monitor) shows on return. A later visit that records nothing leaves them in place.
     */
    @Test
    public void tenMinuteRecordingsAreSaved() throws Exception {
        // The home screen is opened on the record tab first, so the test can check that the
        // to-upload list updates when the user returns to it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.ll_record).performClick();
        // The pager's fragments are created asynchronously; the test waits for all four.
        until(() -> home.get().findViewById(R.id.m_viewpager) != null && ((ViewPager) home.get().findViewById(R.id.m_viewpager)).getChildCount() == 4);
        ViewPager pager = home.get().findViewById(R.id.m_viewpager);
        for (int n = 1; n <= 2; n++) {
            // Home is paused and stopped as it would be while the monitor covers it, and resumed
            // at the end of each round.
            home.pause().stop();
            open();
            reading(150, 30);
            click(R.id.tv_monitor);
            until(() -> "150".equals(text(R.id.tv_average_rate)));
            // A single tap, so the detail screen and the row must both show 1.
            click(R.id.layout_move_count);
            sound(500);
            waitMs(1200); // a few 500 ms samples after the tap
            // The clock's TimerTask is run directly, so that minutes of monitoring pass without
            // real waiting.
            TimerTask clock = ReflectionHelpers.getField(activity, "timerTask");
            if (n == 1) { // stopped by the user after 10 minutes
                for (int s = 0; s < 600; s++) {
                    clock.run(); // the monitor clock's one-second tick
                }
                // The ticks post their time updates to the main looper; idling applies them before
                // the test reads tv_time.
                shadowOf(Looper.getMainLooper()).idle();
                String time = text(R.id.tv_time);
                assertTrue(time, TimeUtil.timeToS(time) >= 600);
                click(R.id.tv_monitor);
                assertTrue(latestDialogTexts(), latestDialogTexts().contains("是否结束录制,现在上传数据?"));
                clickDialogSure();
            } else { // ended by the 60-minute cap
                // Ticks run until the displayed time reaches 3600 s, where the cap ends the
                // recording with a toast instead of a dialog.
                while (TimeUtil.timeToS(text(R.id.tv_time)) < 3600) {
                    clock.run();
                }
                assertEquals("最多记录60分钟,记录结束", ShadowToast.getTextOfLatestToast());
            }
            until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // After the save, the test waits a further 1.2 s so that any sampler still running
            // would grow heartData, and the size check below would then fail.
            waitMs(1200); // a sampler still running would add to heartData after the save

            String fname = SPPBluetoothService.fname;
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(fname, detail.getStringExtra("fileName"));
            assertEquals("150", detail.getStringExtra("monitorAverage"));
            assertEquals("1", detail.getStringExtra("moveCount"));
            assertTrue(activity.isFinishing());

            HeartFileBean json = new Gson().fromJson(new FileReader(recordFile("_fhr.json")), HeartFileBean.class);
            assertTrue(json.getTlong() >= 600 && json.getTlong() <= TimeUtil.timeToS(detail.getStringExtra("monitorTime")));
            List<Integer> data = json.getData();
            // Each entry of heartData becomes 10 values in the JSON curve: 5 samples give 50
            // values, with heart rate at offset 0, contractions at 3 and the movement flag at 6 of
            // each group.
            assertEquals(((List<?>) ReflectionHelpers.getField(activity, "heartData")).size() * 10, data.size());
            assertEquals(150, (int) data.get(0));
            assertEquals(30, (int) data.get(3));
            boolean moved = false;
            // The movement flag is read at offset 6 of every 10-value group, that is 6, 16, 26 and
            // so on.
            for (int i = 6; i < data.size(); i += 10) {
                moved |= data.get(i) == 1;
            }
            assertTrue("fetal movement in the curve", moved);
            assertTrue(recordFile(".mp3").length() > 200);
            assertFalse(recordFile(".wav").exists());

            List<HeartSaveBean> rows = rows();
            // One row per round, so the second round finds two rows, with the newest last.
            assertEquals(n, rows.size());
            HeartSaveBean row = rows.get(n - 1);
            assertEquals(PHONE, row.getMobile());
            assertEquals(fname, row.getFName());
            assertEquals(detail.getStringExtra("monitorTime"), row.getTime());
            assertEquals("150", row.getAverage());
            assertEquals("1", row.getMoveCount());

            home.start().resume();
            // Page 3 of the pager is the record tab's to-upload list; instantiateItem gives back
            // the fragment the adapter already holds.
            RecyclerView local = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.m_recycler);
            int saved = n;
            until(() -> local.getAdapter() != null && local.getAdapter().getItemCount() == saved);
            // Reopening the tab must not add the item decoration a second time.
            assertEquals(1, local.getItemDecorationCount());
        }
        // These paths are taken before the visit, so they keep naming the second recording's files
        // whatever name the new visit uses.
        File json = recordFile("_fhr.json");
        File mp3 = recordFile(".mp3");
        open(); // a visit that records nothing and leaves
        click(R.id.title_back);
        clickDialogSure();
        assertTrue(activity.isFinishing());
        assertTrue(json.exists() && mp3.exists());
    }

    /**
     * Volume keys move the music stream and its percentage; a failed bind request is told; then the device goes away:
     * the disconnect dialog.
     */
    @Test
    public void volumeKeysThenDroppedLink() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, with a maximum of 15 this starts at 7, shown as 7*100/15 = 46; one step up
        // gives 8 and 53.
        int before = max / 2;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, before, 0);
        // With the server stopped, the bind request times out and a toast reports it, while the
        // Bluetooth link still works.
        server.stop(); // the bind request cannot reach the server
        open();
        until(() -> ShadowToast.showedToast("请求网络超时"));
        assertEquals(String.valueOf(before * 100 / max), text(R.id.tv_volume));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The key handler changes the music stream by exactly one step and refreshes the
        // percentage.
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf((before + 1) * 100 / max), text(R.id.tv_volume));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(String.valueOf(before * 100 / max), text(R.id.tv_volume));

        // Closing the doppler's end makes the service's read end, which brings up the disconnect
        // dialog; confirming it finishes the screen.
        doppler.close();
        until(() -> latestDialogTexts().contains("读取数据异常，蓝牙断开!"));
        clickDialogSure();
        assertTrue(activity.isFinishing());
    }

    /** Leaving before the service has connected: the exit dialog still closes the screen. */
    @Test
    public void exitBeforeTheServiceConnects() {
        // Binding fails, so the screen never receives a service, and the intent carries no device
        // extras.
        shadowOf((Application) context).declareComponentUnbindable(new ComponentName(context, SPPBluetoothService.class));
        activity = Robolectric.buildActivity(MonitorActivity.class, new Intent(context, MonitorActivity.class)).setup().get();
        click(R.id.title_back);
        clickDialogSure();
        assertTrue(activity.isFinishing());
    }

    /** The 60-minute cap with storage refused: sampling and taps end with the clock, and a new recording can start. */
    @Test
    public void capWithStorageRefusedThenStartAgain() throws Exception {
        open();
        reading(150, 30);
        click(R.id.tv_monitor);
        // The permission is denied after recording has started, so the save at the cap triggers a
        // permission request.
        shadowOf((Application) context).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TimerTask clock = ReflectionHelpers.getField(activity, "timerTask");
        while (TimeUtil.timeToS(text(R.id.tv_time)) < 3600) {
            clock.run();
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered as denied, which leads to the dialog asking for
        // the permissions to be enabled.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertTrue(latestDialogTexts(), latestDialogTexts().contains("当前必要权限被禁止,请开启后使用!"));
        ShadowDialog.getLatestDialog().cancel();
        // The sample count taken here must not grow: sampling and taps have to stop with the clock
        // even though nothing was saved.
        int samples = ((List<?>) ReflectionHelpers.getField(activity, "heartData")).size();
        click(R.id.layout_move_count);
        waitMs(1200);
        assertEquals("0", text(R.id.tv_move_count));
        assertEquals(samples, ((List<?>) ReflectionHelpers.getField(activity, "heartData")).size());

        click(R.id.tv_monitor);
        assertEquals("停止监护", text(R.id.tv_monitor));
        // A new recording restarts the clock from zero, so the displayed time reaches 1 s again.
        until(() -> TimeUtil.timeToS(text(R.id.tv_time)) == 1);
        // This screen is not finishing, so open() would not tear it down; it is destroyed here to
        // stop its running clock.
        controller.pause().stop().destroy();
    }

    /** A BLE doppler (isBle true): GATT notifications in 20-byte pieces carry readings and sound; a lost link shows the dialog. */
    @Test
    public void bleDoppler() throws Exception {
        open(true);
        reading(145, 25);
        click(R.id.tv_monitor);
        until(() -> "145".equals(text(R.id.tv_heart_rate)) && "25".equals(text(R.id.tv_toco_rate)));
        sound(300);
        // BLE recordings take their file name from BLEBluetoothService.fname.
        until(() -> new File(FileUtil.getRecordDir(), BLEBluetoothService.fname + ".mp3").length() > 0);
        // The GATT disconnect callback leads to the same disconnect dialog as a closed socket.
        shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
        until(() -> latestDialogTexts().contains("读取数据异常，蓝牙断开!"));
    }

    private String getString(int id) {
        return context.getString(id);
    }
}
