/*
 * Covers the wallet screens: a won coupon and its QR code, the earnings page with its detail tabs,
 * withdrawing with the pay password and its fee, and adding and deleting a withdrawal account.
 * answered seeds a shop, a coupon and a task, then claims the task through call, a direct HTTP
 * request to the test server carrying the user's token. This way the balance and coupon exist
 * before any screen opens. withdrawal is the shared route from 我的 to the withdraw screen and waits
 * for the bonus balance before tapping 提现.
 */
package com.calnora.mall.ui.activity.usercenter;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.ui.activity.MyLaterBonusActivity;
import com.calnora.mall.ui.activity.WithdrawalAddTypeActivity;
import com.calnora.mall.ui.activity.WithdrawalLaterSuccessActivity;
import com.calnora.mall.ui.activity.signleactivity.CouponsCodeActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import backend.Coupon;
import backend.Shop;
import backend.Store;
import backend.Task;
import backend.User;
import backend.UserCoupon;

/** Coupons, earnings, withdrawing and withdrawal accounts. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** The signed-in user answers a shop's task and claims its reward and 满50减10 coupon (user/task/receive). */
    static Shop answered(User user, String shopName, String reward) throws Exception {
        Shop shop = server.store.addShop(shopName, 1, 30.25, 120.16);
        shop.status = 1;
        Coupon coupon = server.store.addCoupon(shop.id, 50, 10, 7);
        // The task is linked to the coupon by id, so claiming it gives the user the coupon as well
        // as the reward.
        Task task = server.store.addTask(shop.id, "答题", reward, 5, coupon.id);
        // The claim credits the reward to the signed-in user named by the token.
        call("user/task/receive?token=" + user.token + "&id=" + task.id);
        return shop;
    }

    /** A request to the stand-in, as the app would send it. */
    static void call(String pathAndQuery) throws Exception {
        // openStream sends a GET, and HttpURLConnection throws an IOException on an error status,
        // so a refused call fails the test.
        new URL(server.url() + pathAndQuery).openStream().close();
    }

    @Test
    public void myCouponShowsItsQrCode() throws Exception {
        User user = signIn("13900017001", "abc123");
        answered(user, "券测试小店", "1.00");
        MainActivity main = mine();
        click(main, R.id.mine_coupons);
        MyCouponsActivity list = follow(main, MyCouponsActivity.class);
        waitUntil("the coupon row", () -> texts(list).contains("券测试小店"));
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The tapped first row is the only coupon this user holds.
        MyCouponsDetailsActivity details = follow(list, MyCouponsDetailsActivity.class);
        waitUntil("the coupon details", () -> texts(details).contains("满￥50可使用"));
        click(details, R.id.coupons_details_use_btn);
        CouponsCodeActivity code = follow(details, CouponsCodeActivity.class);
        waitUntil("the coupon code", () -> texts(code).contains("满￥50减￥10"));

        // The coupon just won is the last one added to the store's list.
        UserCoupon won = server.store.userCoupons.get(server.store.userCoupons.size() - 1);
        // The QR text is Base64 of a JSON object holding the user id and the user coupon id. The
        // page sends it URL-encoded as the text parameter of the server's qrcode endpoint.
        String qr = Base64.getEncoder().encodeToString(("{\"user_id\":\"" + user.id + "\",\"user_coupon_id\":\"" + won.id + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        PipelineDraweeController shown = (PipelineDraweeController) ((SimpleDraweeView) code.findViewById(R.id.coupons_code)).getController();
        // isSameImageRequest compares the image requests, so the shown image must come from
        // exactly that URL.
        assertTrue(shown.isSameImageRequest(Fresco.newDraweeControllerBuilder()
                .setUri(server.url() + "qrcode?text=" + URLEncoder.encode(qr, "UTF-8")).build()));
    }

    @Test
    public void earningsShowTheBalanceAndItsDetails() throws Exception {
        User user = signIn("13900018001", "abc123");
        answered(user, "收益测试小店", "2.50");
        // A 1.00 outgoing withdraw entry gives the 提现 tab a row shown as -1.00.
        server.store.addLedger(user.id, Store.LEDGER_WITHDRAW, new BigDecimal("1.00"), Store.OUT, "提现", "", 0);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rl_coupon_wallet);
        // The wallet row starts the earnings page only after the partner-status reply, so the test
        // waits for a started activity before following it.
        waitUntil("the partner status", () -> shadowOf(main).peekNextStartedActivity() != null);
        MyLaterBonusActivity bonus = follow(main, MyLaterBonusActivity.class);
        // The 2.50 reward shows as 2.5 in the total.
        waitUntil("the total", () -> texts(bonus, R.id.tv_total_price).contains("2.5"));
        // no partner: neither earnings panel (兼职收益 and its 提现) shows
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(bonus.findViewById(R.id.ll_money_view).getVisibility(),
                bonus.findViewById(R.id.ll_jianzhi_money_view).getVisibility()));
        waitUntil("the details", () -> texts(bonus).containsAll(Arrays.asList("收益测试小店", "+2.50")));
        // the third tab, 提现, lists the withdrawals
        ((TabLayout) bonus.findViewById(R.id.tl_task_tabLayout)).getTabAt(2).select();
        // The fragment for tab 2 is taken from the pager's adapter and polled until its view lists
        // the withdrawal.
        Fragment withdrawals = ((FragmentPagerAdapter) ((ViewPager) bonus.findViewById(R.id.vp_task_viewpager)).getAdapter()).getItem(2);
        waitUntil("the withdrawal", () -> withdrawals.getView() != null && texts(withdrawals.getView()).contains("-1.00"));
    }

    /** 我的 → 我的奖金 → 提现, with the balance loaded. */
    static WithdrawalLaterActivity withdrawal(MainActivity main) {
        click(main, R.id.mine_bonus);
        MyBonusActivity bonus = follow(main, MyBonusActivity.class);
        // The balance text is empty until the reply, and 提现 is tapped only after it fills.
        waitUntil("the balance", () -> !texts(bonus, R.id.my_bonus_tv).isEmpty());
        click(bonus, R.id.btnWithdrawal);
        return follow(bonus, WithdrawalLaterActivity.class);
    }

    @Test
    public void withdrawalNeedsThePayPassword() throws Exception {
        User user = signIn("13900019001", "abc123");
        answered(user, "提现测试小店", "20.00");
        user.payPassword = Store.md5("123456");
        // The account is added through the public endpoint with type 2, and the withdraw screen
        // lists it by its card.
        call("public/withdraw/add_account_info?type=2&name=Zhang&card=zhang@example.com&token=" + user.token);
        WithdrawalLaterActivity withdraw = withdrawal(mine());
        waitUntil("the account", () -> texts(withdraw).contains("支付宝(zhang@example.com)"));
        // the balance, not the partner balance, with the amount box
        waitUntil("the balance", () -> texts(withdraw, R.id.tv_withdrawal_total).contains("可提现金额：￥20.00"));
        type(withdraw, R.id.edit_amount, "10");
        withdrawAfterAWrongPayPassword(withdraw);
        WithdrawalLaterSuccessActivity result = follow(withdraw, WithdrawalLaterSuccessActivity.class);
        // Withdrawing 10.00 with a 0.06 fee leaves 20.00 - 10.00 - 0.06 = 9.94, so the fee is
        // taken from the balance on top of the amount.
        assertTrue(texts(result).containsAll(Arrays.asList("提现金额   ¥ 10.00", "服务费   ¥ 0.06")));
        assertEquals("9.94", Store.money(user.balance));
    }

    @Test
    public void addAndDeleteAWithdrawalAccount() {
        User user = signIn("13900020001", "abc123");
        WithdrawalLaterActivity withdraw = withdrawal(mine());
        click(withdraw, R.id.tv_add_type);
        // rl_ali picks the account type in the dialog and opens the form for that type.
        clickInDialog(R.id.rl_ali);
        WithdrawalAddTypeActivity add = follow(withdraw, WithdrawalAddTypeActivity.class);
        type(add, R.id.edit_ali_name, "李四");
        type(add, R.id.edit_ali_account, "li@example.com");
        click(add, R.id.tv_save);
        waitUntil("the new account", () -> texts(withdraw).contains("支付宝(li@example.com)"));
        // The new account is the last one in the store's list.
        assertEquals("李四", server.store.withdrawAccounts.get(server.store.withdrawAccounts.size() - 1).name);

        // the long press is taken, so no tap on the same row follows it
        assertTrue(((RecyclerView) withdraw.findViewById(R.id.mRecyclerView)).getChildAt(0).performLongClick());
        // performLongClick returns true only when a listener took the press, which here deletes
        // the account.
        waitUntil("the account gone", () -> !texts(withdraw).contains("支付宝(li@example.com)"));
        // This user had no other account, so none left in the store shows the delete reached the
        // server, not only the list.
        assertTrue(server.store.withdrawAccounts.stream().noneMatch(a -> a.userId == user.id));
    }
}
