/*
 * Drives MainActivity's home tab end to end. Each test prepares the ApiServer's store and logs in
 * with a phone whose account selects a case: paid, unpaid, company, expired or no rental. It then
 * builds the activity and waits on the main looper for the network answers. Assertions read views,
 * shown dialogs, started intents, toasts and the server's stored orders. Bluetooth scans are
 * driven through the adapter shadow, ACTION_FOUND broadcasts and the LE scan callback.
 */
package com.dallafen.sprout.home;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.home.monitor.view.MonitorActivity;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.widget.PayDialog;
import com.dl.common.activity.WebHtmlActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab as MainActivity shows it after a login, against the API stand-in.
 */
public class HomeTest extends AppTest {
    /**
     * Set by open or by tests that build MainActivity themselves; every helper below reads views
     * from it.
     */
    private MainActivity main;

    /** Logs in, opens the main screen and waits until the home tab has its banner and rental answer. */
    private MainActivity open(String phone) {
        login(phone, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rental answer shows up either as the device line or as a reminder dialog, which
        // accounts without a usable rental get, so the wait accepts both.
        until(() -> banner().getRealCount() > 0 && (text(R.id.tv_device_state).startsWith("我的设备编号") || dialog("温馨提示") != null));
        // A fixed wall-clock wait, because a matching version leaves nothing on screen and so
        // gives no condition to poll.
        long settle = System.currentTimeMillis() + 300; // the version answer
        until(() -> System.currentTimeMillis() > settle);
        return main;
    }

    private XBanner banner() {
        return main.findViewById(R.id.banner);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The showing dialog holding the text, or null. */
    private static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // This is a substring match over all of the dialog's texts, so a price or phrase
            // inside a longer label is found. getShownDialogs also keeps dialogs that were
            // dismissed, hence the isShowing check.
            if (d.isShowing() && String.join("\n", texts(d.getWindow().getDecorView())).contains(text)) {
                return d;
            }
        }
        return null;
    }

    private void connect() {
        main.findViewById(R.id.img_action).performClick();
        // Drains the main looper so anything the click posted has run before the test looks at
        // dialogs or the adapter.
        ShadowLooper.idleMainLooper();
    }

    /** The banner page in view (the pager's children are the page and its neighbours). */
    private static View shownPage(ViewPager pager) {
        View best = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            // Picks the child whose left edge, less the padding, is nearest the scroll position.
            // For example, with scrollX 720 and pages at 0, 720 and 1440, it returns the page at
            // 720.
            if (best == null || Math.abs(c.getLeft() - pager.getPaddingLeft() - pager.getScrollX())
                    < Math.abs(best.getLeft() - pager.getPaddingLeft() - pager.getScrollX())) {
                best = c;
            }
        }
        return best;
    }

    private void showPage(int position) {
        ViewPager pager = banner().getViewPager();
        int delta = position - banner().getBannerCurrentItem(); // a swipe (no smooth scroll: nothing draws here)
        // A delta of 0 advances by getRealCount() items instead of staying put; for example, with
        // 2 real pages, pager item 500 moves to 502.
        pager.setCurrentItem(pager.getCurrentItem() + (delta == 0 ? banner().getRealCount() : delta), false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame: the pager lays the pages out
    }

    @Test
    public void bannerPagesAndArticleTapOpensWebHtml() {
        open(PHONE);
        assertNull(dialog("版本更新")); // the server's version equals the app's
        assertFalse(MyApp.getInstance().isUpdate());
        assertEquals(2, banner().getRealCount());
        assertEquals(0, banner().getBannerCurrentItem());
        // 5.1 s of looper time lets the banner's auto-play advance once, from page 0 to page 1.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertEquals(1, banner().getBannerCurrentItem());

        // the image-only banner opens nothing
        showPage(1);
        shownPage(banner().getViewPager()).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        showPage(0);
        shownPage(banner().getViewPager()).performClick();
        WebHtmlActivity web = next(main, WebHtmlActivity.class);
        assertEquals("孕期胎心监测小知识", ((TextView) web.findViewById(R.id.title_name)).getText().toString());
        WebView view = web.findViewById(R.id.common_web_view);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("正常胎心率为每分钟110～160次"));
    }

    @Test
    public void emptyBannerListShowsTheLocalBanner() {
        // Emptied before login, so the home tab's first banner request already gets an empty list.
        server.store().clearBanners();
        open(PHONE);
        assertEquals(1, banner().getRealCount());
        shownPage(banner().getViewPager()).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        login(PHONE, PASSWORD);
        int port = server.port();
        // The server is stopped after the login, so only the home tab's own requests fail and the
        // error view with its retry button appears.
        server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.findViewById(R.id.common_btn_retry) != null && main.findViewById(R.id.common_btn_retry).isShown());
        // Restarted on the old port because sprout.host still names it. The field is reassigned so
        // that stopServer stops this instance after the test.
        server = ApiServer.start(port);
        login(PHONE, PASSWORD);
        main.findViewById(R.id.common_btn_retry).performClick();
        until(() -> banner().getRealCount() == 2);
        assertFalse(main.findViewById(R.id.common_btn_retry).isShown());
    }

    @Test
    public void newerVersionOffersTheDownload() {
        // A newer server version with 1 as the second argument gives the optional dialog;
        // forcedUpdateCannotBeCancelled passes 0.
        server.store().setVersion("1.0.1", 1);
        open(PHONE);
        Dialog update = dialog("版本更新");
        assertNotNull(update);
        assertTrue(MyApp.getInstance().isUpdate());
        update.findViewById(R.id.common_tv_sure).performClick();
        // The download goes out as a chooser wrapping the real intent, so the URL is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(server.url() + "upload/app/sprout-1.0.0.apk", view.getDataString());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        server.store().setVersion("2.0", 0);
        open(PHONE);
        Dialog update = dialog("版本更新");
        // A forced update uses the one-button dialog, so there is no cancel view, and a back press
        // leaves it showing.
        assertNull(update.findViewById(R.id.common_tv_cancel));
        update.onBackPressed();
        assertTrue(update.isShowing());
        assertTrue(MyApp.getInstance().isUpdate());
    }

    /** 13800138001's rental is unpaid with a fee: the pay dialog comes up by itself. */
    private void pay() {
        open("13800138001");
        assertEquals("我的设备编号：DLF2019000002\n(支付问诊费后才可使用)", text(R.id.tv_device_state));
        Dialog pay = dialog("¥30.00");
        assertTrue(pay instanceof PayDialog);
        // Tapping sure starts the payment; its outcome arrives later as a toast, which both
        // callers wait for.
        pay.findViewById(R.id.common_tv_sure).performClick();
    }

    @Test
    public void unpaidRentalPayCancelledStaysLocked() {
        pay();
        // With no PayTask result preset, this payment ends in the cancel toast.
        until(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The order is still stored on the server, unpaid, and the device line keeps its locked
        // suffix.
        assertEquals(1, server.store().orders().size());
        assertFalse(server.store().orders().get(0).paid);
        assertTrue(text(R.id.tv_device_state).endsWith("(支付问诊费后才可使用)"));
        // Clears the dialog list, so the pay dialog found next is the one the connect tap opens,
        // not the one shown on load.
        ShadowDialog.reset();
        connect();
        assertTrue(dialog("¥30.00") instanceof PayDialog);
    }

    @Test
    public void unpaidRentalPaidUnlocks() {
        // A preset PayTask result that makes this payment end in the success toast waited for
        // below.
        PayTask.setNextResult("9000");
        pay();
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我的设备编号：DLF2019000002", text(R.id.tv_device_state));
        // Bluetooth is enabled only after paying, so the connect tap goes to scanning and not to
        // the turn-on prompt.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowDialog.reset();
        connect();
        assertNull(dialog("¥30.00"));
        assertNotNull(dialog("扫描胎心仪中..."));
    }

    @Test
    public void companyUserUsesTheDeviceWithoutPaying() {
        // The home tab asks for the user status as it starts and for the pay status as it resumes,
        // and reads the first answer when the second arrives; the answers race, so the test lets
        // the user status arrive before the tab resumes.
        login("13900139000", PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
        until(() -> "0".equals(MyApp.getInstance().getUploadStatus()));
        // postCreate, resume and visible finish what setup() would have done, now that the user
        // status is stored.
        main = controller.postCreate(null).resume().visible().get();
        until(() -> text(R.id.tv_device_state).startsWith("我的设备编号"));
        assertEquals("我的设备编号：DLF2019000003", text(R.id.tv_device_state));
        assertNull(dialog("¥30.00"));
    }

    @Test
    public void expiredRentalShowsTheTip() {
        open("13800138003");
        connect();
        assertNotNull(dialog("当前设备租用时间已到期"));
        // For an expired rental the tip comes up and discovery is not running.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void noRentalShowsTheTip() {
        open("13800138002");
        assertNotNull(dialog("请先通过租赁点租用设备并绑定"));
        assertEquals("暂未绑定设备", text(R.id.tv_device_state));
    }

    private BluetoothAdapter scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before open, so the connect tap starts discovery instead of the prompt tested in
        // bluetoothOffOffersToTurnItOn.
        shadowOf(adapter).setEnabled(true);
        open(PHONE);
        connect();
        assertTrue(dialog("扫描胎心仪中...").isShowing());
        assertTrue(adapter.isDiscovering());
        return adapter;
    }

    private void found(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // Announces a discovered device the way the system broadcasts it; the looper is drained so
        // the app's receiver handles it before the asserts.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void foundDeviceOpensMonitor() {
        BluetoothAdapter adapter = scan();
        Dialog waiting = dialog("扫描胎心仪中...");
        found("00:11:22:33:44:55", "FHR-2019000001");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("00:11:22:33:44:55", ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress());
        // Defaults to true so that a missing extra also fails; a device found by classic discovery
        // is passed with isBle false.
        assertFalse(intent.getBooleanExtra("isBle", true));
        assertEquals("EQ10001", intent.getStringExtra("number"));
        assertFalse(waiting.isShowing());
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void bleDopplerFoundByTheLeScanOpensMonitorWithBle() {
        BluetoothAdapter adapter = scan();
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(device).setName("2019000001");
        // advertising data: flags, then the manufacturer data the app tells a BLE doppler by
        byte[] record = {0x02, 0x01, 0x06, 0x06, (byte) 0xFF, (byte) 0xA8, 0x11, 0x10, 0x21, 0x00};
        // The callback the app registered when the scan started; calling it delivers an
        // advertisement as the system would.
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        callback.onLeScan(device, -60, record);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("00:11:22:33:44:77", ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress());
        assertTrue(intent.getBooleanExtra("isBle", false));
        // Once a device is chosen both scans stop: the LE callback is unregistered and discovery
        // is off.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void otherDeviceIgnoredUntilTheScanTimesOut() {
        BluetoothAdapter adapter = scan();
        // A device with a different number is ignored and discovery keeps running.
        found("00:11:22:33:44:66", "FHR-2019000009");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(adapter.isDiscovering());
        // 21 s of looper time passes the scan's timeout, which ends discovery, closes the waiting
        // dialog and shows the toast.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals("未搜索到胎心仪,请重试!", ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.isDiscovering());
        assertNull(dialog("扫描胎心仪中..."));
    }

    @Test
    public void bluetoothOffOffersToTurnItOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        open(PHONE);
        connect();
        Dialog ask = dialog("您还没有打开蓝牙");
        ask.findViewById(R.id.common_tv_sure).performClick();
        // The dialog's sure button turns the adapter on directly and closes the dialog.
        assertTrue(adapter.isEnabled());
        assertFalse(ask.isShowing());
    }
}
