/*
 * Runs the account entry flows on Robolectric against the in-process backend: registering with an
 * SMS code and the real-name step, logging in after a refused password, the forced logout on an
 * unknown token, resetting the password, and the WeChat and empty-phone refusals. Each test starts
 * from LoginActivity or from a signed-in user. It then checks both the screens reached and the
 * backend's stored user.
 */
package com.calnora.mall.ui.activity.login;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.CheckBox;

import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.ui.activity.RealNameAuthenActivity;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import backend.User;

/** Register, log in, WeChat log-in, reset the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void registerWithSmsCodeReachesMainSignedIn() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_tv_reg);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.register_username_et, "13666040001");
        click(reg, R.id.get_code_tv);
        // The code is read from the backend once the request has reached it.
        waitUntil("the SMS code", () -> server.store.smsCode("13666040001", 1) != null);
        type(reg, R.id.register_code_et, server.store.smsCode("13666040001", 1));
        type(reg, R.id.register_password_et, "abc123");
        ((CheckBox) reg.findViewById(R.id.forget_change_agree)).setChecked(true);
        click(reg, R.id.register_btn_submit);
        RealNameAuthenActivity realName = follow(reg, RealNameAuthenActivity.class);
        click(realName, R.id.tv_confirm); // the default band, 00后
        // The real-name screen finishes when the server's reply arrives.
        waitUntil("the registration reply", realName::isFinishing);

        follow(realName, MainActivity.class);
        // Registration also closes the login screen underneath.
        assertTrue(login.isFinishing());
        User user = server.store.userByMobile("13666040001");
        // The default band is stored as the birthday, with age 1.
        assertEquals("00后 1", user.birthday + " " + user.age);
        // The app keeps the token that the server issued to the new user.
        assertEquals(user.token, UserInfoManager.getInstance().getToken());
    }

    @Test
    public void loginShowsTheServersMessageThenSignsIn() {
        server.store.addUser("13666040002", "abc123");
        LoginActivity login = launch(LoginActivity.class);
        submitLogin(login, "13666040002", "wrong1");
        // The toast shows the server's own message, 密码错误.
        waitUntil("the refusal", () -> "密码错误".equals(lastToast()));

        // Only the password is retyped; the phone number stays in its field.
        type(login, R.id.login_password_et, "abc123");
        click(login, R.id.login_btn_submit);
        waitUntil("the login reply", login::isFinishing);
        follow(login, MainActivity.class);
        assertEquals("13666040002", UserInfoManager.getInstance().getUserInfo().username);
    }

    /** The forced re-login: a token the server no longer knows logs the user out (event 1003). */
    @Test
    public void anExpiredTokenLeadsBackToLogin() {
        User user = signIn("13666040009", "abc123");
        // Changing the stored token leaves the app's token unknown to the server, so the next
        // request made by the mine tab ends in the logout.
        user.token = "expired";
        MainActivity main = mine();
        waitUntil("the logout", () -> !UserInfoManager.getInstance().isLogin());
        // Started intents are drained in order until the login screen's turns up, since others may
        // be started first; running out of intents gives null.
        Intent next = nextStarted(main);
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(main);
        }
        assertNotNull("the login screen was not opened", next);
        // The login screen is told why through the login_out extra.
        assertEquals("login_out", next.getStringExtra("login_out"));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        User user = server.store.addUser("13666040003", "old123");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_tv_forget_pwd);
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        type(forget, R.id.forget_mobile_edit, "13666040003");
        click(forget, R.id.forget_code);
        waitUntil("the SMS code", () -> "验证码发送成功,请注意查收!".equals(lastToast()));
        // The code is read from the backend after the success toast shows the request was handled.
        type(forget, R.id.forget_code_edit, server.store.smsCode("13666040003", 2));
        type(forget, R.id.forget_password_edit, "new456");
        click(forget, R.id.forget_btn_submit);
        waitUntil("the reset reply", forget::isFinishing);
        assertEquals("设置成功", lastToast());
        // The backend stores the md5 of the new password.
        assertEquals(Store.md5("new456"), user.password);

        submitLogin(login, "13666040003", "new456");
        waitUntil("the login reply", login::isFinishing);
        follow(login, MainActivity.class);
    }

    /** WeChat log-in on a device without WeChat: the code's own 未安装微信 branch; and an empty phone. */
    @Test
    public void wechatWithoutItsClientAndAnEmptyPhoneAreRefused() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.wx_login);
        // Both refusals are read without waiting, so they happen on the device, and no screen is
        // started.
        assertEquals("未安装微信", lastToast());
        type(login, R.id.login_password_et, "abc123");
        click(login, R.id.login_btn_submit);
        assertEquals("请输入手机号", lastToast());
        assertNull(nextStarted(login));
    }
}
