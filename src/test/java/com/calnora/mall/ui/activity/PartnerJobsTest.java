/*
 * Walks the part-time partner flow from the 我的 tab: the two-step application with an SMS code and
 * ID pictures, the waiting and refused result screens, the code-length check, and an approved
 * partner's dashboard. Each test sets the partner state in the server store first, because
 * partnerRow opens whichever screen that state leads to and the caller names the class it expects.
 * firstStep and pickPicture are steps the tests chain: the second form step opens only after the
 * first step's 下一步, and each picture is waited on until its upload is done.
 */
package com.calnora.mall.ui.activity;

import static com.calnora.mall.JobHarness.albumPicture;
import static com.calnora.mall.JobHarness.await;
import static com.calnora.mall.JobHarness.click;
import static com.calnora.mall.JobHarness.clickInDialog;
import static com.calnora.mall.JobHarness.follow;
import static com.calnora.mall.JobHarness.lastToast;
import static com.calnora.mall.JobHarness.jpeg;
import static com.calnora.mall.JobHarness.mine;
import static com.calnora.mall.JobHarness.ownShop;
import static com.calnora.mall.JobHarness.payPassword;
import static com.calnora.mall.JobHarness.server;
import static com.calnora.mall.JobHarness.signIn;
import static com.calnora.mall.JobHarness.texts;
import static com.calnora.mall.JobHarness.type;
import static com.calnora.mall.JobHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calnora.mall.dialog.PartTimeDialog;
import com.calnora.mall.ui.activity.usercenter.WithdrawalLaterActivity;
import com.calnora.mall.view.DualTwoCodeDialog;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;

import backend.MerchantState;
import backend.Shop;
import backend.Store;
import backend.User;

/** The partner application and the partner dashboard. */
@RunWith(RobolectricTestRunner.class)
public class PartnerJobsTest {

    /** 我的 → 兼职合伙人: the screen that the partner state opens. */
    private static <T extends Activity> T partnerRow(Class<T> expected) {
        // await returns the activity the row started, typed as the class the caller expects, so a
        // screen for the wrong state fails there.
        MainActivity main = mine();
        click(main, R.id.mine_partner);
        return await(main, expected);
    }

    /** Opens the form from 我的, fills the first step (asking the code by SMS when none is given) and taps 下一步. */
    private static PartTimePartNerActivity firstStep(String mobile, String code) {
        PartTimePartNerActivity ner = partnerRow(PartTimePartNerActivity.class);
        type(ner, R.id.et_realy_name, "张三");
        type(ner, R.id.et_realy_phone, mobile);
        // With no code given, the form asks for one by SMS, and the test reads back the code the
        // store recorded for this number once it exists.
        if (code == null) {
            click(ner, R.id.et_realy_getcode);
            waitUntil("the SMS code", () -> server.store.smsCode(mobile, 8) != null);
            code = server.store.smsCode(mobile, 8);
        }
        type(ner, R.id.et_realy_code, code);
        // 下一步 is tapped whatever the code, so callers check the toast or the next screen
        // themselves.
        click(ner, R.id.apply_next);
        return ner;
    }

    /** Taps an ID picture, picks one from the album and waits for its upload. */
    private static void pickPicture(PartTimePartTwoActivity two, int id) {
        // The slot opens a choice dialog; btn_2 takes the album route, which albumPicture answers
        // with a 40 by 30 JPEG.
        click(two, id);
        clickInDialog(R.id.btn_2);
        albumPicture(two, jpeg(40, 30));
        // The slot's tag is set only after the upload reply, so a non-null tag means the picture
        // is stored.
        waitUntil("the upload", () -> two.findViewById(id).getTag() != null);
    }

    @Test
    public void applicationWaitsForReviewAndShowsTheRefusalReason() {
        User user = signIn("13900002201", "abc123");
        PartTimePartNerActivity ner = firstStep("13900002201", null);
        // The right-hand button shows the rates dialog only once the rates are loaded, so it is
        // tapped again on each poll until a PartTimeDialog is the latest dialog.
        waitUntil("the rates", () -> {
            ner.findViewById(R.id.framelib_right_btn).performClick();
            return ShadowDialog.getLatestDialog() instanceof PartTimeDialog;
        });
        TextView rates = ShadowDialog.getLatestDialog().findViewById(R.id.tv_text);
        assertTrue(rates.getText().toString().contains("20%的入驻佣金"));

        // The first step's 下一步 started the second step, which follow picks up.
        PartTimePartTwoActivity two = follow(ner, PartTimePartTwoActivity.class);
        pickPicture(two, R.id.imv_yingye_renzheng);
        pickPicture(two, R.id.imv_zizhi_upload);
        click(two, R.id.apply_next);
        // The second step finishes when the application reply arrives, after starting the result
        // screen.
        waitUntil("the application reply", two::isFinishing);
        PartTimePartResultActivity waiting = follow(two, PartTimePartResultActivity.class);
        waitUntil("the phone line", () -> texts(waiting).contains("如有疑问可拨打电话：400-000-0000"));

        // The application records both pictures by their stored keys, so each key must find a file
        // in the store.
        MerchantState.PartnerApply apply = server.store.merchant.partners.get(user.id);
        assertNotNull(server.store.files.get(apply.cardImageFront));
        assertNotNull(server.store.files.get(apply.cardImageOpposite));

        // Opening the row again while the application is pending shows the waiting panel.
        assertEquals(View.VISIBLE, partnerRow(PartTimePartResultActivity.class).findViewById(R.id.ll_waiting).getVisibility());

        // Refusing in the store changes what the row opens without restarting the app.
        server.store.merchant.refusePartner(user.id, "照片不清晰");
        Activity failed = partnerRow(PartTimePartResultActivity.class);
        waitUntil("the reason", () -> texts(failed).contains("失败原因：照片不清晰"));
        // 重新申请 on the refused screen opens the first form step again.
        click(failed, R.id.apply_next);
        // the form again, filled with the refused application
        assertTrue(texts(follow(failed, PartTimePartNerActivity.class), R.id.et_realy_name).contains("张三"));
    }

    @Test
    public void codeOfOtherThanSixDigitsIsRefused() {
        signIn("13900002202", "abc123");
        // Five digits where six are needed: the form refuses with the toast below.
        firstStep("13900002202", "12345");
        assertEquals("请输入正确的验证码", lastToast());
    }

    @Test
    public void dashboardShowsBalanceReferralsAndQrCode() {
        User partner = signIn("13900002301", "abc123");
        // The approved state makes the row open the dashboard.
        server.store.merchant.passPartner(partner.id);
        partner.parnterBalance = new BigDecimal("12.50");
        User friend = server.store.addUser("13900002302", "abc123");
        friend.nickname = "推荐的朋友";
        Shop shop = ownShop("13900002303", "合伙人推荐小店");
        shop.status = 1;
        User owner = server.store.userByMobile("13900002303");
        // Both users are referred by the partner: the friend, and the owner of the shop ownShop
        // created. That gives two people and one shop in the counts.
        friend.fromUserId = owner.fromUserId = partner.id;

        // The dashboard loads balance, referrals and shops in separate parts, so all three are
        // polled together.
        PartTimePartDelActivity del = partnerRow(PartTimePartDelActivity.class);
        waitUntil("the dashboard", () -> texts(del, R.id.tv_yue_money).contains("12.50")
                && texts(del, R.id.tv_nickname).contains("推荐的朋友")
                && texts(del, R.id.nearby_item_name).contains("合伙人推荐小店"));
        // Two users brought in (one of them opened the shop), one shop.
        assertTrue(texts(del, R.id.tv_count).containsAll(Arrays.asList("统计：2", "统计：1")));

        // withdrawing partner earnings: no fee is shown, so none is taken
        partner.payPassword = Store.md5("123456");
        // The account is put straight into the store so the withdraw screen has one to pay to.
        Store.WithdrawAccount account = new Store.WithdrawAccount();
        account.id = server.store.newId();
        account.userId = partner.id;
        account.type = "2";
        account.name = "张三";
        account.card = "partner@example.com";
        server.store.withdrawAccounts.add(account);
        // Withdrawing from the dashboard shows the partner balance, 12.50, rather than the
        // ordinary balance.
        click(del, R.id.tv_tixian_view);
        WithdrawalLaterActivity withdraw = follow(del, WithdrawalLaterActivity.class);
        waitUntil("the partner balance", () -> texts(withdraw, R.id.tv_withdrawal_total).contains("可提现金额：￥12.50"));
        type(withdraw, R.id.edit_amount, "8");
        click(withdraw, R.id.tv_btnwithdrawal);
        waitUntil("the pay password", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        payPassword("123456");
        waitUntil("the withdrawal", withdraw::isFinishing);
        // 12.50 minus 8 leaves 4.50, so the amount came off the partner balance with nothing added
        // for a fee.
        assertEquals("4.50", Store.money(partner.parnterBalance));

        // The code icon shows the partner's QR dialog at once, with no wait.
        click(del, R.id.imv_code);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DualTwoCodeDialog);
    }
}
