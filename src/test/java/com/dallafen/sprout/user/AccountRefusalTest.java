/*
 * Drives the account screens into refusals and checks that nothing moved on: no screen finished,
 * no activity was started, and the server kept no code or user. badInputSendsNoRequest tells
 * whether a request was sent by capturing System.out, where the server's request log lines appear,
 * and restores the stream in a finally block. The other two tests wait for the toast that a server
 * refusal or a stopped server leads to. The type, click, toast and loginScreen helpers are shared
 * from AccountTest.
 */
package com.dallafen.sprout.user;

import android.os.Looper;

import com.dallafen.sprout.AppTest;
import com.dallafen.sprout.R;
import com.dallafen.sprout.tools.UserInfoUtils;
import com.dallafen.sprout.ui.user.check.view.CheckActivity;
import com.dallafen.sprout.ui.user.login.view.LoginActivity;
import com.dallafen.sprout.ui.user.register.view.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import static com.dallafen.sprout.user.AccountTest.click;
import static com.dallafen.sprout.user.AccountTest.loginScreen;
import static com.dallafen.sprout.user.AccountTest.toast;
import static com.dallafen.sprout.user.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account screens refuse: bad input never reaches the server, the server's refusals show its
 * message, a request that fails shows ExceptionManager's text.
 */
public class AccountRefusalTest extends AppTest {

    @Test
    public void badInputSendsNoRequest() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so every request line reaches the buffer as soon as it is printed.
        System.setOut(new PrintStream(log, true));
        try {
            LoginActivity login = loginScreen();
            // 10 digits: the login screen refuses the number before any request.
            type(login, R.id.et_mobile, "1380013800");
            type(login, R.id.et_password, PASSWORD);
            click(login, R.id.tv_login);
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            click(login, R.id.tv_switch);
            // 11 digits, but the leading 2 is refused too, this time by the get-code button of the
            // SMS-login mode.
            type(login, R.id.et_mobile, "23800138000");
            click(login, R.id.tv_get_code);
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
            RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            type(reg, R.id.et_name, "林小芽");
            type(reg, R.id.et_mobile, "13700137000");
            type(reg, R.id.et_code, "123456");
            type(reg, R.id.et_password, "newpass1");
            // Mismatched passwords stop the registration locally, even though every other field is
            // filled.
            type(reg, R.id.et_password2, "newpass2");
            click(reg, R.id.tv_register);
            assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
            // Two seconds of main-looper time let any delayed request or screen finish happen
            // before the checks below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(login.isFinishing() || reg.isFinishing());
            // The captured log is the failure message, so a stray request shows what was sent.
            assertFalse(log.toString(), log.toString().contains("[ApiServer]"));
            // the same button with a good number does reach the server
            type(login, R.id.et_mobile, PHONE);
            click(login, R.id.tv_get_code);
            // Proves the capture works: a valid number does produce a logged request to the SMS
            // endpoint.
            until(() -> log.toString().contains("GET /api/sendauthensms/sent/login/" + PHONE));
        } finally {
            System.setOut(out);
        }
        // The server holds no code for the refused number and no user for the refused
        // registration.
        assertNull(server.smsCode("23800138000", "login"));
        assertNull(server.store().userByPhone("13700137000"));
    }

    @Test
    public void serverRefusesWrongPasswordAndWrongCode() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_mobile, PHONE);
        type(login, R.id.et_password, "wrong123");
        click(login, R.id.tv_login);
        toast("密码错误");
        assertFalse(login.isFinishing());
        // The refused login leaves the app with no stored token.
        assertEquals("", UserInfoUtils.getUserToken(login));

        CheckActivity check = Robolectric.buildActivity(CheckActivity.class).setup().get();
        type(check, R.id.et_mobile, PHONE);
        click(check, R.id.tv_get_code);
        // Waits until the server has issued the reset code before reading it.
        until(() -> server.smsCode(PHONE, "resetpassword") != null);
        String code = server.smsCode(PHONE, "resetpassword");
        // Picks whichever of two codes differs from the one issued, so the typed code is always
        // wrong.
        type(check, R.id.et_code, code.equals("123456") ? "654321" : "123456");
        click(check, R.id.tv_next);
        toast("验证码错误");
        assertFalse(check.isFinishing());
        // A wrong code keeps the user on the check screen and starts nothing.
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void failedRequestShowsExceptionManagerText() {
        // With the server stopped, the login request fails before any answer arrives.
        server.stop();
        LoginActivity login = loginScreen();
        type(login, R.id.et_mobile, PHONE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        toast("请求网络超时");
        assertFalse(login.isFinishing());
    }
}
