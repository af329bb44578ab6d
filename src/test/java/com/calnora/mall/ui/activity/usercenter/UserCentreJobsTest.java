/*
 * Exercises the user-centre screens against the harness's server. The tests cover a push broadcast
 * lighting the unread dot, the message list merging stored and fetched messages, edits to the
 * nickname and age, feedback with its empty-text check, and the about page. Each test signs in
 * with its own mobile number (about needs no sign-in) and opens the 我的 tab through mine(). It then
 * follows the activity each click starts and polls with waitUntil for the asynchronous replies
 * before asserting on shown texts or the server's store.
 */
package com.calnora.mall.ui.activity.usercenter;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import com.calnora.mall.entity.MessageInfo;
import com.calnora.mall.manager.MessageManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.ui.activity.VersionActivity;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import backend.Store;
import backend.User;

/** Push messages, the profile, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {

    @Test
    public void pushMarksTheDotAndTheListFetchesNewerMessages() {
        User user = signIn("13900024001", "abc123");
        // A message already kept locally and marked read, dated 600 before the store's clock so it
        // lists after the newer one.
        MessageInfo old = new MessageInfo();
        old.id = "1";
        old.title = "旧消息";
        old.content = "早先收到的";
        old.createtime = Store.now() - 600;
        old.isRead = 1;
        MessageManager.getInstanse().addMessage(Collections.singletonList(old));
        // The server holds one newer unread message, yet the dot below must still be hidden before
        // any push arrives.
        server.store.addMessage(user.id, "新活动", "答题领红包啦");
        MainActivity main = mine();
        assertEquals(View.GONE, main.findViewById(R.id.mine_message_dot).getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // Imitates a JPush notification arriving; the category is the app's package name, and the
        // notification id is 7.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        waitUntil("the unread dot", () -> main.findViewById(R.id.mine_message_dot).getVisibility() == View.VISIBLE);
        click(main, R.id.mine_message);
        MessageActivity messages = follow(main, MessageActivity.class);
        // The list must show the fetched new message above the stored old one, newest first.
        waitUntil("the new message", () -> texts(messages, R.id.item_msg_title).equals(Arrays.asList("新活动", "旧消息")));

        // opened again with 新活动 stored unread: each message is listed once
        MessageActivity again = launch(MessageActivity.class);
        // The list is already right when it opens, so there is nothing to poll for; a fixed wait
        // of one second past now gives a late reply the chance to add a duplicate before the list
        // is checked.
        long replies = System.currentTimeMillis() + 1000;
        waitUntil("both replies", () -> System.currentTimeMillis() > replies);
        assertEquals(Arrays.asList("新活动", "旧消息"), texts(again, R.id.item_msg_title));
    }

    @Test
    public void editingTheNicknameAndAgeUpdatesTheUser() {
        User user = signIn("13900025001", "abc123");
        MainActivity main = mine();
        click(main, R.id.mine_profile);
        MyProfileActivity profile = follow(main, MyProfileActivity.class);
        type(profile, R.id.et_username, "小明");
        click(profile, R.id.rl_age);
        NumberPicker year = wheels().get(0);
        // Thirty steps below the year wheel's top value, which the profile must show as age 30.
        year.setValue(year.getMaxValue() - 30);
        confirmPicker();
        assertEquals(Collections.singletonList("30"), texts(profile, R.id.tv_age));
        click(profile, R.id.framelib_right_text);
        waitUntil("the saved profile", profile::isFinishing);
        // The User returned by signIn is the server's own record, so the save is seen on it
        // directly.
        assertEquals("小明", user.nickname);
        assertEquals(30, user.age);
        assertEquals("小明", UserInfoManager.getInstance().getUserInfo().nickname);
        assertEquals(30, UserInfoManager.getInstance().getUserInfo().age);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        signIn("13900029001", "abc123");
        MainActivity main = mine();
        click(main, R.id.mine_setting);
        MySettingActivity setting = follow(main, MySettingActivity.class);
        click(setting, R.id.rl_connect_other);
        FeedbackActivity feedback = follow(setting, FeedbackActivity.class);
        // Sending with the box empty is refused on the spot, so the toast is checked at once,
        // without waiting.
        click(feedback, R.id.framelib_right_text);
        assertEquals("反馈意见不能为空", lastToast());
        type(feedback, R.id.setting_feedback_edit, "希望多些奶茶店");
        click(feedback, R.id.framelib_right_text);
        waitUntil("the feedback reply", feedback::isFinishing);
        assertEquals("反馈成功", lastToast());
        // The newest stored feedback must carry the typed text.
        assertEquals("希望多些奶茶店", server.store.feedbacks.get(server.store.feedbacks.size() - 1).desc);
    }

    @Test
    public void aboutShowsTheVersionAndThePlatformPhone() {
        // No sign-in here: the about page is reached from the 我的 tab without one.
        MainActivity main = mine();
        click(main, R.id.mine_version);
        VersionActivity about = follow(main, VersionActivity.class);
        waitUntil("the platform phone", () -> texts(about, R.id.tv_phone).equals(Collections.singletonList("平台电话:400-000-0000")));
        assertEquals(Collections.singletonList("V1.0"), texts(about, R.id.tv_version));
    }
}
