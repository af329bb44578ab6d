/*
 * Exercises the pay step after a merchant submits 发布任务. released() seeds a merchant with a pay
 * password and a 50.00 balance, feeds each picker's result straight back to PushTaskActivity and
 * submits, leaving the pay-method dialog open. The tests then pay either by balance through the
 * pay-password keypad, or through client channels whose apps the test device lacks. Each test
 * checks both the server's user and task records and the screens that follow.
 */
package com.calnora.mall.pay;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;

import com.calnora.mall.dialog.PayMethodDialog;
import com.calnora.mall.dialog.PayPasswordDialog;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.ui.activity.KeyBoardPwdActivity;
import com.calnora.mall.ui.activity.PayFaIlActivity;
import com.calnora.mall.ui.activity.bussinessactivity.PaySuccessActivity;
import com.calnora.mall.ui.activity.bussinessactivity.PushTaskActivity;
import com.srt.shangrentong.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Coupon;
import backend.Shop;
import backend.Store;
import backend.Task;
import backend.User;

/** The pay path: the cashier by balance with the pay password, and the client channels. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** A merchant (pay password 123456, balance 50) who filled 发布任务 as its pickers return it and submitted: 2 × 10 to pay. */
    private static PushTaskActivity released(String mobile) {
        Shop shop = ownShop(mobile, "支付小店" + mobile);
        User u = server.store.userByMobile(mobile);
        // Stored through Store.md5, the form the store keeps; typing 123456 on the keypad is
        // therefore the right password.
        u.payPassword = Store.md5("123456");
        u.balance = new BigDecimal("50.00");
        Coupon c = server.store.addCoupon(shop.id, 50, 5, 30);
        signIn(mobile, "abc123");
        PushTaskActivity push = launch(PushTaskActivity.class);
        click(push, R.id.ll_choose_pic);
        // Answers the intent that ll_choose_pic started with the extra its picker returns, a JSON
        // list of pic and link entries.
        shadowOf(push).receiveResult(nextStarted(push), Activity.RESULT_OK,
                new Intent().putExtra("pushtask_list", "[{\"pic\":\"ad.png\",\"link\":\"http://ad.test\"}]"));
        click(push, R.id.shop_coupon);
        // Result code 101, not RESULT_OK, is how the coupon pick is handed back; the extra carries
        // the seeded coupon's id and name.
        shadowOf(push).receiveResult(nextStarted(push), 101, new Intent().putExtra("couponsEntity", "{\"id\":" + c.id + ",\"name\":\"" + c.name + "\"}"));
        // The questions reach PushTaskActivity as a MessageEvent posted on the default EventBus,
        // not as an activity result.
        EventBus.getDefault().post(new MessageEvent("{\"list\":[{\"title\":\"几点开门\",\"questionOne\":\"9点\",\"questionTwo\":\"10点\",\"check\":1}]}", 1));
        type(push, R.id.et_task_name, "支付任务");
        type(push, R.id.et_apply_money, "2");
        type(push, R.id.shop_fenNum, "10");
        // Price 2 × quantity 10 gives 20 to pay, which the balance test sees as 50.00 − 20 =
        // 30.00.
        click(push, R.id.tv_confrim_Compit);
        waitUntil("the pay methods", () -> ShadowDialog.getLatestDialog() instanceof PayMethodDialog);
        return push;
    }

    private static Task lastTask() {
        return server.store.tasks.get(server.store.tasks.size() - 1);
    }

    private static void typePayPassword(String digits) {
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayPasswordDialog);
        payPassword(digits);
    }

    @Test
    public void balancePaymentChecksThePayPasswordThenDebitsTheOrder() {
        PushTaskActivity push = released("13900010001");
        User u = server.store.userByMobile("13900010001");
        clickInDialog(R.id.add_pay);
        // follow pops the KeyBoardPwdActivity intent, checking that it was started; the digits are
        // then typed into the latest dialog.
        follow(push, KeyBoardPwdActivity.class);

        typePayPassword("654321");
        waitUntil("the refusal", () -> "支付密码错误".equals(lastToast()));
        // A refused password must leave both the balance and the task unpaid and untouched.
        assertEquals(new BigDecimal("50.00"), u.balance);
        assertFalse(lastTask().paid);

        typePayPassword("123456");
        waitUntil("the payment", () -> lastTask().paid);
        assertEquals(new BigDecimal("30.00"), u.balance);
        waitUntil("the success page", push::isFinishing);
        PaySuccessActivity done = follow(push, PaySuccessActivity.class);
        assertEquals("发布完成", done.getTitle().toString());
    }

    @Test
    public void clientChannelsWithoutTheirAppEndUnpaidOnPayFail() {
        PushTaskActivity push = released("13900010002");
        Dialog methods = ShadowDialog.getLatestDialog();
        methods.findViewById(R.id.rl_wxPay).performClick();
        methods.findViewById(R.id.add_pay).performClick();
        waitUntil("WeChat's answer", () -> "微信未安装，请安装微信！".equals(lastToast()));

        // Alipay's PayTask refuses a second call within 3 s of SystemClock (here: from the start), so it returns at once, unpaid.
        assertTrue(SystemClock.elapsedRealtime() < 3000);
        click(push, R.id.tv_confrim_Compit);
        // Waiting for a dialog other than the first makes sure the reopened pay-method dialog is
        // the one being tapped.
        waitUntil("the pay methods", () -> ShadowDialog.getLatestDialog() != methods);
        clickInDialog(R.id.rl_aliPay);
        clickInDialog(R.id.add_pay);
        waitUntil("the payment failure", () -> push.isFinishing());
        PayFaIlActivity fail = follow(push, PayFaIlActivity.class);
        // Reset, so that the earlier toast cannot satisfy the next wait.
        ShadowToast.reset();
        click(fail, R.id.abtn_look_pay);
        waitUntil("Alipay's answer again", () -> "网络连接出错".equals(lastToast()));
        // After the retry fails, the fail screen stays open and the task stays unpaid.
        assertFalse(fail.isFinishing());
        assertFalse(lastTask().paid);
    }

}
