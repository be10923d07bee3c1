/*
 * Covers the personal tab of MainActivity after a login and each screen its rows open. The checks
 * go through the stub server's store, reading the seeded user and rental and confirming that
 * edits, uploads and logout reach it. personalTab() logs in, opens the tab and clears the record
 * of started activities. open() then taps a row and builds the activity that the tap requested.
 * Native graphics is used so that pixels and bitmap sizes can be checked, except in the photo
 * test, which uses legacy graphics.
 */
package com.dallafen.sprout.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.LauncherActivity;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.personal.account.view.AccountActivity;
import com.dallafen.sprout.ui.personal.ask.view.AskListActivity;
import com.dallafen.sprout.ui.personal.fragment.view.PersonalFragment;
import com.dallafen.sprout.ui.personal.info.view.PersonalInfoActivity;
import com.dallafen.sprout.ui.personal.setting.view.SettingActivity;
import com.dallafen.sprout.ui.user.agreement.view.AgreementActivity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;
import com.dl.common.utils.DisplayUtil;
import com.dl.common.utils.TimeUtil;
import com.jph.takephoto.app.TakePhotoImpl;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubs.api.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal tab as MainActivity shows it after a login, and the screens it opens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest extends AppTest {

    /**
     * The main screen built by personalTab(); open() takes the activities its rows start from
     * here.
     */
    private MainActivity main;

    /** ButterKnife's click guard is re-armed by a post on the main looper: let it run before the next test. */
    @After
    public void settle() {
        // Without this idle, a pending re-arm could carry over and block the next test's first
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, starts the app's main screen and taps the personal tab. */
    private PersonalFragment personalTab(String phone) {
        login(phone, PASSWORD);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_personal).performClick();
        // The tab's fragment is added asynchronously under the tag tag2.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("tag2") != null);
        // Clears any activity requests made while the tab was set up, so the next started activity
        // is the one a row asked for.
        shadowOf(main).clearNextStartedActivities();
        return (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("tag2");
    }

    /** Taps a row of the personal tab and starts the screen it opens. */
    private <T extends Activity> T open(int row, Class<T> type) {
        main.findViewById(row).performClick();
        // Waits for the row's start request before building that activity.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The colour in the middle of the picture a (rounded) image view shows. */
    private static int centerColor(ImageView view) {
        Bitmap bitmap = ((RoundedDrawable) view.getDrawable()).getSourceBitmap();
        // For example, a 120x90 bitmap is sampled at (60, 45).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void profileShowsTheStoredUserAndRowsOpenTheirScreens() {
        PersonalFragment tab = personalTab(PHONE);
        // The phone number appears with its middle four digits masked.
        assertTrue(texts(tab.getView()).toString(), texts(tab.getView()).containsAll(Arrays.asList("王小芽", "138****8000")));
        // the seeded user has no picture: the placeholder
        assertEquals(0xFFE5E5E5, centerColor(main.findViewById(R.id.iv_user)));
        // Rows and screens are parallel arrays; both the info row and the edit label open
        // PersonalInfoActivity.
        int[] rows = {R.id.layout_setting, R.id.layout_about, R.id.layout_ask, R.id.layout_info, R.id.tv_edit_info};
        Class<?>[] screens = {SettingActivity.class, AgreementActivity.class, AskListActivity.class,
                PersonalInfoActivity.class, PersonalInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity also removes the request, so each pass of the loop sees only
            // the screen its own tap started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void accountOpensWithARental() {
        personalTab(PHONE);
        AccountActivity account = open(R.id.layout_account, AccountActivity.class);
        Store.Rental rental = server.store().rentalByPhone(PHONE);
        assertEquals("200.00", text(account, R.id.tv_money));
        // The rental end time is stored in "yyyy-MM-dd HH:mm:ss" and shown as "yyyy/MM/dd" after
        // the label.
        assertEquals("设备到期时间" + TimeUtil.timeFormat(rental.endtime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"),
                text(account, R.id.tv_time));
        assertEquals("含判读服务", text(account, R.id.tv_type));
    }

    @Test
    public void accountWithoutARentalOnlyTips() {
        // This seeded phone has no rental, so the row shows a tip dialog instead of opening the
        // account screen.
        personalTab("13800138002");
        main.findViewById(R.id.layout_account).performClick();
        until(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("请先通过租赁点租用设备并绑定"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void asksPageToTheTotalWithoutAPullAndRefreshStartsOver() {
        personalTab(PHONE);
        AskListActivity asks = open(R.id.layout_ask, AskListActivity.class);
        RecyclerView list = asks.findViewById(R.id.m_recycler);
        // The first page holds 10 items; the test waits until they are laid out.
        until(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // the time line's room left of each item
        assertEquals(DisplayUtil.dp2px(asks, 50), list.getLayoutManager().getLeftDecorationWidth(list.getChildAt(0)));
        assertEquals(DisplayUtil.dp2px(asks, 50), list.getChildAt(0).getLeft()); // the card starts right of it
        assertTrue(texts(list.getChildAt(0)).contains("刘医生"));
        // Scrolling to the end loads the next page without a pull gesture, bringing the list to
        // the store's total of 12.
        list.scrollBy(0, 100000);
        until(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);
        // A further scroll at the total shows the no-more-data footer and does not add items.
        until(() -> texts(asks.findViewById(R.id.refreshLayout)).contains("没有更多数据了"));
        assertEquals(12, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = asks.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // A refresh reloads only the first page, going from 12 back to 10.
        until(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void infoEditsReachTheServerAndTheReloadedScreen() {
        personalTab(PHONE);
        PersonalInfoActivity info = open(R.id.layout_info, PersonalInfoActivity.class);
        Store.User user = server.store().userByPhone(PHONE);
        until(() -> "小芽".equals(text(info, R.id.tv_user_nickname)));
        assertEquals("1992年03月05日", text(info, R.id.tv_user_birthday));

        // input dialog: empty refused, then the nickname
        info.findViewById(R.id.layout_nickname).performClick();
        Dialog input = latestDialog();
        EditText field = input.findViewById(R.id.common_et_content);
        assertEquals("小芽", field.getText().toString());
        // Text made only of spaces counts as empty: a toast is shown and the dialog stays open.
        field.setText("  ");
        input.findViewById(R.id.common_tv_sure).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        field.setText("芽芽妈");
        input.findViewById(R.id.common_tv_sure).performClick();
        until(() -> "芽芽妈".equals(text(info, R.id.tv_user_nickname)));
        assertEquals("芽芽妈", user.nickname);

        // date picker: the birthday, not after today
        info.findViewById(R.id.layout_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) latestDialog();
        // The birthday cannot be later than today.
        assertTrue(birthday.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        assertEquals(1992, birthday.getDatePicker().getYear());
        // Months are zero-based in DatePicker, so 6 is July: the screen shows 1993年07月09日 and the
        // server stores 1993-07-09.
        birthday.updateDate(1993, 6, 9);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "1993年07月09日".equals(text(info, R.id.tv_user_birthday)));
        assertEquals("1993-07-09", user.birthday);

        // contact dialog: both fields required
        info.findViewById(R.id.layout_other_mobile).performClick();
        Dialog other = latestDialog();
        ((EditText) other.findViewById(R.id.et_name)).setText("");
        ((EditText) other.findViewById(R.id.et_mobile)).setText("13912345678");
        other.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) other.findViewById(R.id.et_name)).setText("王大芽");
        other.findViewById(R.id.tv_sure).performClick();
        until(() -> "王大芽".equals(text(info, R.id.tv_other)) && "13912345678".equals(text(info, R.id.tv_other_mobile)));
        assertEquals("13912345678", user.relatePhone);

        // the expected date: not before today
        info.findViewById(R.id.layout_date).performClick();
        DatePickerDialog expected = (DatePickerDialog) latestDialog();
        // The expected date cannot be earlier than today; the minute of slack covers the time
        // between the dialog being created and this check.
        assertTrue(expected.getDatePicker().getMinDate() >= System.currentTimeMillis() - 60000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native BitmapFactory.decodeFile needs java.io opened to it
    public void pickedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
        personalTab(PHONE);
        PersonalInfoActivity info = open(R.id.layout_info, PersonalInfoActivity.class);
        until(() -> "小芽".equals(text(info, R.id.tv_user_nickname)));
        ImageView head = info.findViewById(R.id.iv_user_head);
        // The placeholder avatar is a 2-pixel-wide bitmap, so a larger width later shows that the
        // new picture is in place.
        assertEquals(2, ((RoundedDrawable) head.getDrawable()).getSourceBitmap().getWidth());
        info.findViewById(R.id.layout_head).performClick();
        latestDialog().findViewById(R.id.common_tv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery choice starts a content picker for a result under the photo library's pick
        // request code.
        assertEquals(TakePhotoImpl.REQUEST_PICK, pick.requestCode);

        File photo = new File(context.getCacheDir(), "picked.png");
        // A real PNG file is written so that the library can decode it, upload it and crop it.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file is returned to the request exactly as the system would return a gallery
        // result.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Store.User user = server.store().userByPhone(PHONE);
        until(() -> user.headimage != null);
        // The server stores the upload under its avatar folder and records that path on the user.
        assertTrue(user.headimage, user.headimage.startsWith("upload/user/headImg/"));
        assertNotNull(server.store().file(user.headimage));
        // the 2x2 picture of the grey placeholder gives way to the downloaded one
        until(() -> ((RoundedDrawable) head.getDrawable()).getSourceBitmap().getWidth() > 2);
    }

    @Test
    public void settingsPushSwitchSurvivesARestartAndVersionIsChecked() {
        personalTab(PHONE);
        // Marks that an update is available, so the version row shows its flag.
        MyApp.getInstance().setUpdate(true);
        SettingActivity settings = open(R.id.layout_setting, SettingActivity.class);
        assertEquals("1.0.0版本", text(settings, R.id.tv_current_version));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.flag_version).getVisibility());
        ImageView push = settings.findViewById(R.id.iv_push);
        // The switch's state is read from the resource its drawable was created from.
        assertEquals(R.mipmap.img_switch_on, shadowOf(push.getDrawable()).getCreatedFromResId());
        push.performClick();
        assertEquals(R.mipmap.img_switch_off, shadowOf(push.getDrawable()).getCreatedFromResId());
        // the server has no newer version: the update mark goes
        settings.findViewById(R.id.layout_version).performClick();
        // Checking the version against a server that has no newer release clears the update mark.
        until(() -> !MyApp.getInstance().isUpdate());

        settings.finish();
        // A fresh SettingActivity must show the switch as off, which proves the choice was saved
        // and not only kept in the view.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView push2 = again.findViewById(R.id.iv_push);
        assertEquals(R.mipmap.img_switch_off, shadowOf(push2.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, again.findViewById(R.id.flag_version).getVisibility());
        again.findViewById(R.id.layout_version).performClick();
        assertEquals("当前已是最新版!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutOpensLoginAndARestartStaysThere() {
        personalTab(PHONE);
        // A cid is set first, so the test can see logout clear it on the server.
        server.store().userByPhone(PHONE).cid = "cid-1";
        SettingActivity settings = open(R.id.layout_setting, SettingActivity.class);
        settings.findViewById(R.id.iv_logout).performClick();
        assertTrue(settings.isFinishing());
        LoginActivity login = next(settings, LoginActivity.class);
        // The login screen is told by exitType 1 that it was reached by logging out.
        assertEquals(1, login.getIntent().getIntExtra("exitType", 0));
        assertFalse(MyApp.getInstance().isLogin());
        until(() -> server.store().userByPhone(PHONE).cid == null);
        // Logout also finishes the main screen underneath, so Back from login leaves the app.
        assertTrue(main.isFinishing());
        // back on the login screen closes the app
        login.onBackPressed();
        assertTrue(login.isFinishing());

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        // With nobody logged in, the launcher goes straight to the login screen.
        next(Robolectric.buildActivity(LauncherActivity.class, launch).setup().get(), LoginActivity.class);
    }
}
