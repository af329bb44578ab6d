/*
 * Drives the account settings reached from the 我的 tab: logging out, changing the phone with an SMS
 * code, changing the login password, and setting and then changing the pay password. settings
 * signs in, opens the settings screen and waits for its pay-password state before returning.
 * Password results are checked by comparing the store's stored value with Store.md5 of the typed
 * text.
 */
package com.calnora.mall.ui.activity.usercenter;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.ui.activity.login.LoginActivity;
import com.calnora.mall.view.PasswordInputView;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import backend.User;

/** Log out, change the phone, change the login password, set the pay password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private static MySettingActivity settings(String mobile, String password) {
        signIn(mobile, password);
        MainActivity main = mine();
        click(main, R.id.mine_setting);
        MySettingActivity setting = follow(main, MySettingActivity.class);
        // The row's tag is set once the pay-password state has loaded. The last test reads that
        // row's label, and tapping it before then would open a screen for the wrong state.
        waitUntil("the pay-password state", () -> setting.findViewById(R.id.tv_updatePay).getTag() != null);
        return setting;
    }

    @Test
    public void logoutClearsTheUserAndLeadsToLogin() {
        MySettingActivity setting = settings("13666040101", "abc123");
        click(setting, R.id.btn_loginout);
        // btn_2 confirms the logout dialog, after which UserInfoManager holds no user.
        clickInDialog(R.id.btn_2);
        assertNull(UserInfoManager.getInstance().getUserInfo());

        // Logging out starts MainActivity; mine switches it to the 我的 tab, which now shows the
        // login entry.
        MainActivity main = mine(follow(setting, MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login).getVisibility());
        click(main, R.id.mine_header);
        follow(main, LoginActivity.class);
    }

    @Test
    public void changePhoneShowsTheNewNumber() {
        User user = signIn("13666040102", "abc123");
        MainActivity main = mine();
        click(main, R.id.mine_profile);
        MyProfileActivity profile = follow(main, MyProfileActivity.class);
        click(profile, R.id.tv_phone);
        ModifyPhoneActivity modify = follow(profile, ModifyPhoneActivity.class);
        type(modify, R.id.new_phone_et, "13666040103");
        click(modify, R.id.get_code_tv);
        waitUntil("the SMS code", () -> "短信发送成功".equals(lastToast()));
        // The code is read from the store for the new number.
        type(modify, R.id.modify_code_et, server.store.smsCode("13666040103", 3));
        click(modify, R.id.modify_btn_submit);
        waitUntil("the change reply", modify::isFinishing);

        assertEquals("13666040103", user.mobile);
        // The profile started ModifyPhoneActivity for a result. The test hands back RESULT_OK with
        // that same intent, and the profile then shows the new number.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(texts(profile, R.id.tv_phone).contains("13666040103"));
    }

    @Test
    public void changeLoginPassword() {
        MySettingActivity setting = settings("13666040104", "abc123");
        click(setting, R.id.rl_update_pwd);
        UpdatePwdActivity update = follow(setting, UpdatePwdActivity.class);
        type(update, R.id.et_old_pwd, "abc123");
        type(update, R.id.et_new_pwd, "xyz789");
        click(update, R.id.btn_updatepwd);
        waitUntil("the change reply", update::isFinishing);
        assertEquals("修改成功", lastToast());
        // The store keeps the MD5 of the new password, so this shows the change reached the
        // server.
        assertEquals(Store.md5("xyz789"), server.store.userByMobile("13666040104").password);
    }

    @Test
    public void setPayPasswordConfirmsTheSecondEntry() {
        MySettingActivity setting = settings("13666040105", "abc123");
        click(setting, R.id.rl_update_pay);
        SettingPayPwdActivity first = follow(setting, SettingPayPwdActivity.class);
        ((PasswordInputView) first.findViewById(R.id.password_view)).setText("123456");
        // Six digits on the first screen open a second SettingPayPwdActivity for the confirmation.
        SettingPayPwdActivity confirm = follow(first, SettingPayPwdActivity.class);
        PasswordInputView again = confirm.findViewById(R.id.password_view);
        // A different second entry is refused with a toast and leaves the confirm screen open.
        again.setText("654321");
        assertEquals("两次支付密码不一致", lastToast());

        // clear empties the field so the matching entry is not appended to the wrong one.
        again.clear();
        again.setText("123456");
        waitUntil("the pay-password reply", confirm::isFinishing);
        assertEquals("支付密码设置成功", lastToast());
        // Success finishes both screens, the first included.
        assertTrue(first.isFinishing());
        assertEquals(Store.md5("123456"), server.store.userByMobile("13666040105").payPassword);
        // The settings label changes to 修改支付密码 once a pay password exists.
        waitUntil("the settings refresh", () -> texts(setting, R.id.tv_updatePay).contains("修改支付密码"));

        // the change screen changes the pay password, not the login password
        UpdatePayActivity update = launch(UpdatePayActivity.class);
        // UpdatePayActivity uses the same field and button ids as UpdatePwdActivity, so only the
        // stored payPassword tells the two apart.
        type(update, R.id.et_old_pwd, "123456");
        type(update, R.id.et_new_pwd, "888888");
        click(update, R.id.btn_updatepwd);
        waitUntil("the change reply", update::isFinishing);
        assertEquals(Store.md5("888888"), server.store.userByMobile("13666040105").payPassword);
    }
}
