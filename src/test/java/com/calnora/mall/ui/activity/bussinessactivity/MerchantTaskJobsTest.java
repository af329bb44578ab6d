/*
 * Drives the merchant's shop tab through Robolectric against the in-process backend reached as
 * server.store, and checks both the screens and the stored records they change. merchantMain opens
 * the tab and sets the shared me field, which task and submitted read for the shop id, so each
 * test calls it first. submitted walks the whole publish form through its picture, question and
 * coupon pickers. It uses row to find tappable list entries and answer to hand each picker's
 * result back. The tests then follow the payment, the minimum-copies rule, the history list,
 * answering people and collectors.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.calnora.mall.dialog.PayMethodDialog;
import com.calnora.mall.ui.activity.*;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;

import backend.*;

/** The merchant's 商家 tab and its task jobs. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTaskJobsTest {

    /**
     * Set only by merchantMain and read by task and submitted for me.shopId, so those fail on a
     * null user until merchantMain has run; tests also change its balance and pay password
     * directly, since it is the store's live record.
     */
    private User me;

    /** A signed-in merchant ({@link #me}) owning a fresh approved shop, on the main screen's 商家 tab. */
    private MainActivity merchantMain(String mobile, String shopName) {
        MainActivity main = shopTab(mobile, shopName);
        // Looked up after shopTab, so the record already carries the shop that shopTab created.
        me = server.store.userByMobile(mobile);
        return main;
    }

    /** The row (the view the list listens to) showing this text. */
    private static View row(Activity screen, String text) {
        // Waits for the text first because lists fill only after their reply arrives.
        waitUntil(text, () -> texts(screen).contains(text));
        // Climbs from the text view to the first ancestor with a click listener or long-click,
        // which is the view an adapter row listens on; the text must sit inside such a view, or
        // the climb reaches the window root and the cast fails.
        View v = withText(screen.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && !v.isLongClickable()) v = (View) v.getParent();
        return v;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void answer(Activity from, Activity done) {
        // Robolectric delivers the result to from only when done's intent is one that from started
        // for a result, so done must have been opened by from.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** 发布任务 filled through its pickers (an album picture, a bank question, a coupon) and submitted. */
    private PushTaskActivity submitted(MainActivity main, String title, String copies) {
        // Added before the form opens so the coupon screen can list it; it later shows as 满50元可用
        // and is stored under the name 满50减5.
        server.store.addCoupon(me.shopId, 50, 5, 30);
        click(main, R.id.publish_task);
        PushTaskActivity push = follow(main, PushTaskActivity.class);

        click(push, R.id.ll_choose_pic);
        PushTaskPicListActivity pics = follow(push, PushTaskPicListActivity.class);
        click(pics, R.id.sdv_image);
        // The dialog's second button leads to the album pick, which albumPicture then answers with
        // the given bytes.
        clickInDialog(R.id.btn_2);
        albumPicture(pics, new byte[]{1, 2, 3});
        // The delete mark appears only once the upload has finished, so typing the link and
        // confirming wait for it.
        waitUntil("the upload", () -> pics.findViewById(R.id.img_del).getVisibility() == View.VISIBLE);
        type(pics, R.id.et_pic_link, "http://ad.test/1");
        click(pics, R.id.framelib_right_text);
        // Passes the chosen picture back to the form, which otherwise never sees the result.
        answer(push, pics);

        click(push, R.id.shop_type);
        SelectQuestionActivity select = follow(push, SelectQuestionActivity.class);
        ListView bank = select.findViewById(R.id.pullListView);
        // The bank list loads asynchronously; the first entry is then selected with an item click
        // at position 0 before its details open.
        waitUntil("the question bank", () -> bank.getChildCount() > 0);
        bank.performItemClick(bank.getChildAt(0), 0, 0);
        click(select, R.id.rl_question_detail);
        ChoiceQusDetailActivity chosen = follow(select, ChoiceQusDetailActivity.class);
        row(chosen, "本店的营业时间是？").performClick();
        EditQuestionActivity edit = follow(chosen, EditQuestionActivity.class);
        // Two options are filled in; the payment test later finds 10点, the second one, stored at
        // options index 1.
        type(edit, R.id.et_question_one, "9点");
        type(edit, R.id.et_question_two, "10点");
        click(edit, R.id.framelib_right_text);
        // Only the edit screen's result is handed back by hand; the detail and select screens are
        // then confirmed in turn, back out to the form.
        answer(chosen, edit);
        click(chosen, R.id.framelib_right_text);
        click(select, R.id.framelib_right_text);

        click(push, R.id.shop_coupon);
        CouponseManagerActivity coupons = follow(push, CouponseManagerActivity.class);
        row(coupons, "满50元可用").performClick();
        answer(push, coupons);

        type(push, R.id.et_task_name, title);
        // A price of 2 per copy; the copies count decides whether the form submits, and the method
        // returns without waiting so callers can check either the pay dialog or the refusal.
        type(push, R.id.et_apply_money, "2");
        type(push, R.id.shop_fenNum, copies);
        click(push, R.id.tv_confrim_Compit);
        return push;
    }

    @Test
    public void dashboardShowsBannerTilesAndOwnShopPage() {
        // Stored before the tab opens, because the tab fetches its banners as it loads.
        server.store.addBanner("shop", "http://img.test/shop-banner.png", "http://web.test/shop");
        MainActivity main = merchantMain("13900001201", "看板测试小店");
        ViewGroup banner = main.findViewById(R.id.shop_fr_banner);
        // The banner container's first child is a ViewPager, and its adapter is set only once the
        // banners have arrived.
        waitUntil("the shop banner", () -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertTrue(texts(main).containsAll(Arrays.asList("扫码核销", "发布任务", "商品管理", "店铺管理",
                "优惠券管理", "收藏的人", "答题人员", "历史发布", "宣传费用")));
        // Added after the tab is shown but before the shop page opens, since the page fetches
        // tasks when it opens; one published task and one unpaid task test the filter.
        task("上架的任务", Task.PUBLISHED);
        task("草稿任务", Task.UNPAID);
        click(main, R.id.imv_shop);
        ShopDetailsActivity page = follow(main, ShopDetailsActivity.class);
        waitUntil("the own shop", () -> texts(page, R.id.shop_name_tv).contains("看板测试小店"));
        assertEquals("营业中", texts(page, R.id.shop_status_tv).get(0));
        // On the merchant's own shop page this control stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.imv_contrl_index).getVisibility());
        // the page lists the published tasks, not the unpaid drafts
        waitUntil("the published task", () -> texts(page).contains("上架的任务"));
        assertFalse(texts(page).contains("草稿任务"));
    }

    @Test
    public void taskPaidFromTheBalanceIsPublishedToUsers() {
        MainActivity main = merchantMain("13900001211", "发布测试小店");
        // Stored as Store.md5 of the password, the form the server compares, with a balance large
        // enough for the task.
        me.payPassword = Store.md5("123456");
        me.balance = new BigDecimal("100.00");
        PushTaskActivity push = submitted(main, "发布测试任务", "10");
        waitUntil("the pay methods", () -> ShadowDialog.getLatestDialog() instanceof PayMethodDialog);
        // This dialog choice leads to the pay-password keyboard and takes the money from the
        // balance.
        clickInDialog(R.id.add_pay);
        follow(push, KeyBoardPwdActivity.class);
        payPassword("123456");
        waitUntil("the payment", push::isFinishing);
        // 10 copies at 2 each take 20.00 from the 100.00 balance.
        assertEquals(new BigDecimal("80.00"), me.balance);
        assertEquals("发布完成", follow(push, PaySuccessActivity.class).getTitle().toString());
        // The newest task is the last one in the store's list.
        Task t = server.store.tasks.get(server.store.tasks.size() - 1);
        assertEquals(Arrays.asList("发布测试任务", 10, "本店的营业时间是？", "10点", "满50减5"), Arrays.asList(t.title, t.nums,
                t.questions.get(0).title, t.questions.get(0).options.get(1).name, server.store.coupon(t.couponId).name));

        // A second, ordinary user then finds the shop on the home screen once its task is paid.
        signIn("13900001212", "abc123");
        homeShowing("发布测试小店");
    }

    @Test
    public void fewerThanTenCopiesAreRefused() {
        MainActivity main = merchantMain("13900001221", "份数测试小店");
        int tasks = server.store.tasks.size();
        submitted(main, "份数测试任务", "9");
        // Read without waiting, so the refusal happens on the device before any request, and the
        // store's task count stays the same.
        assertEquals("发布份数最少为10", lastToast());
        assertEquals(tasks, server.store.tasks.size());
    }

    private Task task(String title, int status) {
        // The shop comes from me, so merchantMain must have run first; with the 1.50 and 10 passed
        // here, the stats screen later shows 15.0元.
        Task t = server.store.addTask(me.shopId, title, "1.50", 10, 0);
        t.status = status;
        // Only unpaid drafts count as unpaid; every other status is marked paid.
        t.paid = status != Task.UNPAID;
        t.images = "ad.png";
        t.imagesUrl = "http://ad.test";
        return t;
    }

    @Test
    public void historyListsTasksByStatusAndDeletesAnUnpaidOne() {
        MainActivity main = merchantMain("13900001231", "历史测试小店");
        // A stock of 7 against the task's 10 makes the stats screen show 3人 as 已领取.
        task("已发布的任务", Task.PUBLISHED).stock = 7;
        Task unpaid = task("未付款的任务", Task.UNPAID);
        click(main, R.id.history_tv);
        HistoryPublishActivity history = follow(main, HistoryPublishActivity.class);
        // The history opens on the unpaid tab, so only the draft is listed.
        row(history, "未付款的任务");
        assertFalse(texts(history).contains("已发布的任务"));
        click(history, R.id.ll_pushsuss);
        waitUntil("the published tab", () -> !texts(history).contains("未付款的任务"));
        row(history, "已发布的任务").performClick();
        PushEdDetailActivity stats = follow(history, PushEdDetailActivity.class);
        // 15.0元 is the 1.50 price times 10.
        waitUntil("the stats", () -> texts(stats, R.id.shop_allfee).contains("15.0元"));
        // The label and count share a parent, so reading the parent's texts checks them as a pair.
        assertEquals(Arrays.asList("已领取", "3人"), texts((View) stats.findViewById(R.id.shop_stock).getParent()));

        // Switches back to the unpaid tab to open the draft's detail.
        click(history, R.id.ll_noPay);
        row(history, "未付款的任务").performClick();
        PushDetailActivity detail = follow(history, PushDetailActivity.class);
        click(detail, R.id.framelib_right_dian);
        // The dots menu opens a popup whose content view is the delete action.
        shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().performClick();
        waitUntil("the deletion", () -> "删除成功".equals(lastToast()));
        assertTrue(unpaid.deleted);
        // The history reloads after the deletion; with its only draft gone, the unpaid tab shows
        // 暂无数据.
        waitUntil("the reloaded history", () -> texts(history).contains("暂无数据"));
    }

    @Test
    public void answeringPeopleAreListedWithTheirCoupons() {
        MainActivity main = merchantMain("13900001241", "答题人测试小店");
        User user = server.store.addUser("13900001242", "abc123");
        // A user coupon is built by hand to link the new user to this shop and an 80/8 coupon; the
        // list below finds the user by that number.
        UserCoupon uc = new UserCoupon();
        uc.id = server.store.newId();
        uc.userId = user.id;
        uc.shopId = me.shopId;
        uc.couponId = server.store.addCoupon(me.shopId, 80, 8, 30).id;
        server.store.userCoupons.add(uc);
        click(main, R.id.activity_tv);
        AnswerPeopleActivity people = follow(main, AnswerPeopleActivity.class);
        row(people, "13900001242").performClick();
        AnswerPeopleDelActivity person = follow(people, AnswerPeopleDelActivity.class);
        row(person, "满80元可用").performClick();
        // The tap only starts the coupon detail, so this screen's header can still be read before
        // following it.
        assertEquals(Arrays.asList(user.nickname, "13900001242"), Arrays.asList(texts(person, R.id.user_name).get(0), texts(person, R.id.user_phone).get(0)));
        CouponDetailActivity coupon = follow(person, CouponDetailActivity.class);
        assertTrue(texts(coupon).contains("满￥80减￥8"));
        click(coupon, R.id.btn_ok);
        waitUntil("the write-off", coupon::isFinishing);
        assertEquals("核销成功", lastToast());
        // The write-off sets the stored record's status to 1.
        assertEquals(1, uc.status);
    }

    @Test
    public void collectorIsListedAndRemoved() {
        MainActivity main = merchantMain("13900001251", "收藏测试小店");
        // A collect record is added straight to the store so the list has one collector.
        Store.Collect c = new Store.Collect();
        c.id = server.store.newId();
        c.userId = server.store.addUser("13900001252", "abc123").id;
        c.shopId = me.shopId;
        server.store.collects.add(c);
        click(main, R.id.collect_person);
        CollectPersonActivity collectors = follow(main, CollectPersonActivity.class);
        // Removal is offered on a long press, which opens a confirm dialog whose second button
        // confirms.
        row(collectors, "13900001252").performLongClick();
        assertTrue(texts(dialogView()).contains("是否确定删除？"));
        clickInDialog(R.id.btn_2);
        waitUntil("the reloaded list", () -> texts(collectors).contains("暂无数据"));
        // The store no longer has a collect for this user and shop.
        assertNull(server.store.collect(c.userId, c.shopId));
    }
}
