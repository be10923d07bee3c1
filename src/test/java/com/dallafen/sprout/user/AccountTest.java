/*
 * Walks the account flows screen by screen. Static helpers type into fields, click views, read
 * labels and wait for toasts, and AccountRefusalTest uses them too. code() asks for an SMS code on
 * a screen and, once the countdown starts, reads what the server sent to that phone for that
 * purpose. logsIn() ends a flow by checking that the app's stored token, user id and mobile match
 * the server's user. Flows that cross several activities move on with next(), and each ends by
 * logging in with the new credentials or by checking the server's stored state.
 */
package com.dallafen.sprout.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.LauncherActivity;
import com.dallafen.sprout.MyApp;
import com.dallafen.sprout.R;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.main.view.MainActivity;
import com.dallafen.sprout.ui.personal.setting.view.SettingActivity;
import com.dallafen.sprout.ui.user.agreement.view.AgreementActivity;
import com.dallafen.sprout.ui.user.check.view.Check2Activity;
import com.dallafen.sprout.ui.user.check.view.CheckActivity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;
import com.dallafen.sprout.ui.user.password.view.Password2Activity;
import com.dallafen.sprout.ui.user.password.view.PasswordActivity;
import com.dallafen.sprout.ui.user.register.view.RegisterActivity;
import com.dl.common.utils.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.api.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, register, forgot and change password, agreement / about, from their screens against
 * the API stand-in; SMS codes are read off the stand-in as a tester reads them off the phone.
 */
public class AccountTest extends AppTest {

    static void type(Activity a, int id, String text) {
        EditText et = a.findViewById(id);
        et.requestFocus();
        et.setText(text);
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(a.findViewById(id).performClick());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        // Waits until the latest toast shows this text, since the toast follows an asynchronous
        // server answer.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Gets a code on the screen's get-code button and types what the phone received. */
    String code(Activity a, String phone, String purpose) {
        click(a, R.id.tv_get_code);
        // The first countdown label shows the request has been handled; only then is the code read
        // from the server.
        until(() -> "60s".equals(text(a, R.id.tv_get_code)));
        String code = server.smsCode(phone, purpose);
        type(a, R.id.et_code, code);
        return code;
    }

    static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types mobile + password on the login screen, logs in and checks what the app kept. */
    void logsIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_mobile, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        // The login screen finishing marks the login as done; only then are the stored values
        // compared.
        until(login::isFinishing);
        Store.User user = server.store().userByPhone(phone);
        // The server can hold several tokens per user; the app's token must be one of them.
        assertTrue(server.store().tokensOf(user.userId).contains(UserInfoUtils.getUserToken(login)));
        assertEquals(user.userId, UserInfoUtils.getUid(login));
        assertEquals(phone, UserInfoUtils.getMobile(login));
        assertTrue(MyApp.getInstance().isLogin());
    }

    @Test
    public void logInByPasswordOpensMain() {
        LoginActivity login = loginScreen();
        logsIn(login, PHONE, PASSWORD);
        MainActivity main = next(login, MainActivity.class);
        assertFalse(main.isFinishing());
        assertEquals("王小芽", UserInfoUtils.getUserInfo(main).getRealName());
    }

    @Test
    public void logInBySmsCodeWithCountdown() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_switch);
        // The switch puts the screen into SMS-code mode, which the title reflects.
        assertEquals(login.getString(R.string.login_by_code), text(login, R.id.tv_title));
        type(login, R.id.et_mobile, PHONE);
        String label = text(login, R.id.tv_get_code);
        code(login, PHONE, "login");
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        // The countdown starts at 60 s: after 30 s it reads "30s", and after 31 s more (61 in all)
        // it is over, so the original label is back and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", text(login, R.id.tv_get_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(label, text(login, R.id.tv_get_code));
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());

        // Logs in with the SMS code typed by code().
        click(login, R.id.tv_login);
        until(login::isFinishing);
        assertEquals(PHONE, UserInfoUtils.getMobile(login));
        assertTrue(server.store().tokensOf("1").contains(UserInfoUtils.getUserToken(login)));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLogIn() {
        String phone = "13700137000";
        LoginActivity login = loginScreen();
        click(login, R.id.tv_to_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_name, "林小芽");
        type(reg, R.id.et_mobile, phone);
        code(reg, phone, "register");
        type(reg, R.id.et_password, "newpass1");
        type(reg, R.id.et_password2, "newpass1");
        click(reg, R.id.tv_register);
        // The success toast comes first, then the register screen finishes and the server holds
        // the new user.
        toast(reg.getString(R.string.register_success));
        until(reg::isFinishing);
        assertEquals("林小芽", server.store().userByPhone(phone).realName);

        // The login screen opened at the start is still alive under the register screen and is
        // reused.
        logsIn(login, phone, "newpass1");
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_to_password);
        CheckActivity check = next(login, CheckActivity.class);
        type(check, R.id.et_mobile, PHONE);
        code(check, PHONE, "resetpassword");
        click(check, R.id.tv_next);
        until(check::isFinishing);
        // The reset flow runs from the check screen to the password screen, which finishes after a
        // successful change.
        PasswordActivity password = next(check, PasswordActivity.class);
        type(password, R.id.et_password, "fresh456");
        type(password, R.id.et_password2, "fresh456");
        click(password, R.id.tv_submit);
        toast("修改成功");
        until(password::isFinishing);

        logsIn(login, PHONE, "fresh456");
    }

    @Test
    public void changePasswordFromSettings() {
        // Logs in through the AppTest helper, without the login screen, so the settings screen
        // opens as a logged-in user.
        login(PHONE, PASSWORD);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.layout_password);
        Check2Activity check = next(setting, Check2Activity.class);
        assertEquals(DataUtil.hideMobilePhone4(PHONE), text(check, R.id.tv_mobile));
        // Independent of the masking helper, the middle digits must not appear on screen.
        assertFalse(text(check, R.id.tv_mobile).contains("0013"));
        code(check, PHONE, "resetpassword");
        click(check, R.id.tv_next);
        until(check::isFinishing);
        Password2Activity password = next(check, Password2Activity.class);
        type(password, R.id.et_password, "change789");
        type(password, R.id.et_password2, "change789");
        click(password, R.id.tv_submit);
        toast("密码已修改,请重新登录");
        // Peeked so the intent stays queued for next(); exitType 1 is what the test expects the
        // login screen to be opened with.
        Intent intent = shadowOf(password).peekNextStartedActivity();
        assertEquals(1, intent.getIntExtra("exitType", 0));
        next(password, LoginActivity.class);
        // The server stores the new password as its MD5 hash.
        assertEquals(DataUtil.getMD5("change789"), server.store().userByPhone(PHONE).passwordMd5);
        // the old login has ended: the next start asks for a login
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher, started as the system would start the app, goes to the login screen
        // because the password change ended the stored login.
        next(Robolectric.buildActivity(LauncherActivity.class, launch).setup().get(), LoginActivity.class);
    }

    @Test
    public void agreementAndAboutShowEntriesZeroAndOne() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With no type extra the screen shows entry 0, the agreement; type 1 below shows entry 1,
        // the about page.
        click(reg, R.id.tv_to_agreement);
        AgreementActivity agreement = next(reg, AgreementActivity.class);
        assertEquals("用户使用协议", text(agreement, R.id.tv_title));
        // The page content arrives asynchronously, so the test waits for loadDataWithBaseURL
        // before checking its text.
        until(() -> shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL().data.contains("萌芽用户协议"));

        AgreementActivity about = Robolectric.buildActivity(AgreementActivity.class,
                new Intent(context, AgreementActivity.class).putExtra("type", 1)).setup().get();
        assertEquals("关于我们", text(about, R.id.tv_title));
        until(() -> shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL().data.contains("关于萌芽"));
    }
}
