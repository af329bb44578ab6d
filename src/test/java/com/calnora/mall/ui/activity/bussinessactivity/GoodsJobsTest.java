/*
 * Covers the merchant side reached from the 商家 tab: adding, editing and deleting a product, and
 * adding and deleting a coupon. It also covers writing off a scanned customer coupon and
 * recharging the publicity fee. Each test signs in a merchant of a new approved shop through
 * `merchantMain` and drives the screens with JobHarness helpers. Reviews and payments are settled
 * by calling the merchant state directly, through `passProduct` and `markPaid`. After each step,
 * store records are read back to check what the screens sent, and list screens are waited on until
 * the server's answer shows.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.ui.activity.usercenter.MyPublicityActivity;
import com.calnora.mall.view.FlexboxListView;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.srt.shangrentong.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import backend.Coupon;
import backend.MerchantState;
import backend.Product;
import backend.User;
import backend.UserCoupon;

/** The merchant's products, coupons, scanned write-off and publicity-fee recharge. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /** A signed-in merchant of a fresh approved shop named after the mobile, on the 商家 tab. */
    private static MainActivity merchantMain(String mobile) {
        // The shop name includes the mobile, so each test's shop is distinct in the shared store.
        return shopTab(mobile, "商品小店" + mobile);
    }

    /** Picks one album picture through the photo sheet of the grid's add tile. */
    private static void photo(Activity screen, FlexboxListView grid) {
        // Child 0 is the add tile. After one picture the grid holds the picture and the tile, so a
        // count of 2 marks it added.
        grid.getChildAt(0).performClick();
        clickInDialog(R.id.btn_2);
        albumPicture(screen, jpeg(30, 30));
        waitUntil("the picture", () -> grid.getChildCount() == 2);
    }

    /** Opens the (only) product of the 已下架 tab and its … menu. */
    private static ProdectDetailsActivity openOff(ProductManagerActivity list, String name) {
        click(list, R.id.product_off_ly);
        waitUntil(name + " listed", () -> texts(list, R.id.product_name_tv).contains(name));
        ((ViewGroup) list.findViewById(R.id.product_recycler)).getChildAt(0).performClick();
        ProdectDetailsActivity details = follow(list, ProdectDetailsActivity.class);
        waitUntil("the details", () -> texts(details, R.id.product_name_tv).contains(name));
        click(details, R.id.framelib_right_dian);
        return details;
    }

    /** Closes AddProductDialog, shown once the product is saved, without sharing. */
    private static void closeSavedDialog() {
        // The latest dialog counts as the saved dialog only once it is showing and has a
        // `cancel_tv`.
        waitUntil("the saved dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv) != null);
        clickInDialog(R.id.cancel_tv);
    }

    private static View menuItem(int id) {
        // The … menu opened by `framelib_right_dian` is a popup window, so its items are looked up
        // in the latest popup's content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void productIsAddedListedEditedAndDeleted() {
        MainActivity main = merchantMain("13900013001");
        click(main, R.id.product_manager);
        ProductManagerActivity list = follow(main, ProductManagerActivity.class);
        // `product_shening` is selected first, so the list shown is the one the new product must
        // reach while under review.
        click(list, R.id.product_shening);
        click(list, R.id.framelib_right_btn);
        ProductAddActivity add = follow(list, ProductAddActivity.class);
        type(add, R.id.add_name, "手工月饼");
        type(add, R.id.add_desc, "豆沙馅");
        FlexboxListView grid = add.findViewById(R.id.flexbox);
        photo(add, grid);
        // refused after its picture is uploaded: that picture is deleted and another one picked
        click(add, R.id.framelib_right_text);
        waitUntil("the refusal", () -> "请输入商品价格".equals(lastToast()));
        // The last key in the files key set's iteration order is taken as that uploaded picture,
        // so it can later be shown not to be the product's image.
        String deleted = server.store.files.keySet().stream().reduce((a, b) -> b).get();
        // Deleting the picture brings the grid back to one child, which the next photo wait for a
        // count of 2 relies on.
        grid.getChildAt(0).findViewById(R.id.img_del).performClick();
        photo(add, grid);
        // each price field is labelled as the code reads it: add_price_tv the price, add_cost_price_tv the discount
        assertEquals("商品价格 优惠价格", texts((View) add.findViewById(R.id.add_price_tv).getParent()).get(0) + " "
                + texts((View) add.findViewById(R.id.add_cost_price_tv).getParent()).get(0));
        type(add, R.id.add_price_tv, "30");
        type(add, R.id.add_cost_price_tv, "25");
        click(add, R.id.framelib_right_text);
        closeSavedDialog();
        assertTrue(add.isFinishing());
        // The new product is the store's last entry. Typed price 30 went to costPrice and discount
        // 25 to price, giving "30.00|25.00".
        Product p = server.store.products.get(server.store.products.size() - 1);
        assertTrue(server.store.files.containsKey(p.images) && !p.images.equals(deleted));
        assertEquals("30.00|25.00", p.costPrice + "|" + p.price);
        waitUntil("under review", () -> texts(list, R.id.product_name_tv).contains("手工月饼"));

        // Passing review moves the product to the 已下架 tab, where `openOff` looks for it.
        server.store.merchant.passProduct(p.id);
        ProdectDetailsActivity details = openOff(list, "手工月饼");
        menuItem(R.id.tv_edit_more).performClick();
        ProductEditActivity edit = follow(details, ProductEditActivity.class);
        waitUntil("the product", () -> "手工月饼".contentEquals(((TextView) edit.findViewById(R.id.add_name)).getText()));
        type(edit, R.id.add_name, "鲜肉月饼");
        click(edit, R.id.framelib_right_text);
        closeSavedDialog();
        // Only the name was changed; both prices must come back as saved.
        assertEquals("鲜肉月饼 30.00|25.00", p.name + " " + p.costPrice + "|" + p.price);
        // An edit sends the product back to review, so the 已下架 tab is left empty with its recycler
        // hidden.
        waitUntil("the off tab emptied (under review again)", () -> list.findViewById(R.id.product_recycler).getVisibility() == View.GONE);

        server.store.merchant.passProduct(p.id);
        openOff(list, "鲜肉月饼");
        menuItem(R.id.tv_delete_more).performClick();
        // `btn_2` confirms the deletion dialog.
        clickInDialog(R.id.btn_2);
        waitUntil("the deletion", () -> "删除成功".equals(lastToast()));
        // The store only flags the product deleted, and the 已下架 tab must empty again.
        assertTrue(p.deleted);
        waitUntil("the list without it", () -> list.findViewById(R.id.product_recycler).getVisibility() == View.GONE);
    }

    private static CouponseManagerActivity coupons(String mobile) {
        MainActivity main = merchantMain(mobile);
        click(main, R.id.coupons_manager);
        return follow(main, CouponseManagerActivity.class);
    }

    /** The 设置优惠券 form with 满100 and the dates: today to the same day a year on. */
    private static CouponsAddActivity couponForm(CouponseManagerActivity list) {
        click(list, R.id.add_coupons);
        CouponsAddActivity add = follow(list, CouponsAddActivity.class);
        type(add, R.id.full_price_ed, "100");
        // The first confirmation keeps today as the start date. The second picker then opens, and
        // its year wheel is moved one year on before it too is confirmed.
        click(add, R.id.start_time);
        confirmPicker();
        // Pending main-looper work runs here so the second picker is showing before its wheels are
        // read.
        idleFor(0);
        NumberPicker year = wheels().get(0);
        year.setValue(year.getValue() + 1);
        confirmPicker();
        return add;
    }

    @Test
    public void couponIsAddedListedAndDeleted() {
        CouponseManagerActivity list = coupons("13900013002");
        CouponsAddActivity add = couponForm(list);
        type(add, R.id.reduce_price, "15");
        click(add, R.id.framelib_right_text);
        waitUntil("the added coupon", add::isFinishing);
        assertEquals("添加成功", lastToast());
        Coupon c = server.store.coupons.get(server.store.coupons.size() - 1);
        // Full price 100 and reduction 15 make the name "满100减15"; the description is the
        // whole-shop text.
        assertEquals("满100减15 【全场】通用", c.name + " " + c.desc);
        waitUntil("the coupon listed", () -> texts(list).contains("券号：" + c.ymId));

        ((View) list.findViewById(R.id.item_coupons).getParent()).performClick();
        CouponsAddActivity shown = follow(list, CouponsAddActivity.class);
        waitUntil("the coupon", () -> "15".contentEquals(((TextView) shown.findViewById(R.id.reduce_price)).getText()));
        // Store times are in seconds, hence the *1000; the form shows both dates as one range
        // joined by "-".
        assertEquals(TimeUtils.timeFormart_y_m_d(c.startTime * 1000) + "-" + TimeUtils.timeFormart_y_m_d(c.endTime * 1000),
                texts(shown, R.id.start_time).get(0));
        click(shown, R.id.delete_coupons);
        waitUntil("the deletion", shown::isFinishing);
        assertTrue(c.deleted);
        waitUntil("the list without it", () -> !texts(list).contains("券号：" + c.ymId));
    }

    @Test
    public void couponWithoutAmountIsRefused() {
        int before = server.store.coupons.size();
        CouponsAddActivity add = couponForm(coupons("13900013003"));
        type(add, R.id.reduce_price, "15");
        // The amount is typed and then cleared, so the check covers a field emptied after input
        // rather than one never touched.
        type(add, R.id.reduce_price, "");
        click(add, R.id.framelib_right_text);
        assertEquals("请输填写完整信息", lastToast());
        assertFalse(add.isFinishing());
        // The refusal must leave the form open and add no coupon.
        assertEquals(before, server.store.coupons.size());
    }

    /** Scans the code with the 扫码核销 tile, as the camera hands it back. */
    private static CouponDetailActivity scan(MainActivity main, String code) {
        click(main, R.id.qr_code);
        // The 扫码核销 tile must start the scanner activity for a result. The test hands back
        // RESULT_OK with the code in the `codedContent` extra.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.yzq.zxinglibrary.android.CaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        CouponDetailActivity coupon = follow(main, CouponDetailActivity.class);
        // The coupon was added with 50 and 5, which the detail screen shows as "满￥50减￥5".
        waitUntil("the scanned coupon", () -> texts(coupon).contains("满￥50减￥5"));
        return coupon;
    }

    /** Two scans of one code before either writes it off: only the first write-off passes. */
    @Test
    public void scannedCouponIsWrittenOffOnce() throws Exception {
        MainActivity main = merchantMain("13900013004");
        User customer = server.store.addUser("13900013005", "abc123");
        UserCoupon uc = new UserCoupon();
        uc.id = server.store.newId();
        uc.userId = customer.id;
        // The coupon belongs to the scanning merchant's own shop, found through that merchant's
        // user.
        uc.shopId = server.store.shopOfUser(server.store.userByMobile("13900013004").id).id;
        uc.couponId = server.store.addCoupon(uc.shopId, 50, 5, 30).id;
        server.store.userCoupons.add(uc);
        // the QR text the customer's coupon screen shows
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "user/user/coupon_info?id=" + uc.id
                + "&token=" + server.store.newToken(customer)).openConnection();
        // The "\\A" delimiter makes Scanner return the whole response body as one token.
        String code = new JSONObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("data").getString("qrcode_text");

        // Both detail screens open before either write-off, so both still offer `btn_ok`.
        CouponDetailActivity first = scan(main, code), second = scan(main, code);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_ok).getVisibility());
        click(first, R.id.btn_ok);
        waitUntil("the write-off", first::isFinishing);
        assertEquals("核销成功", lastToast());
        // After the first write-off the user coupon's status must be 1.
        assertEquals(1, uc.status);
        // The second screen still offers the button, but its tap must be refused with the
        // used-coupon toast.
        click(second, R.id.btn_ok);
        waitUntil("the refusal", second::isFinishing);
        assertEquals("该优惠券已使用", lastToast());
        // a used coupon offers no write-off
        assertEquals(View.GONE, scan(main, code).findViewById(R.id.btn_ok).getVisibility());
    }

    @Test
    public void rechargeReachesTheCashierAndHistoryListsThePaidOne() {
        MainActivity main = merchantMain("13900013006");
        User u = server.store.userByMobile("13900013006");
        click(main, R.id.cost_tv);
        PublicityFeeActivity fee = follow(main, PublicityFeeActivity.class);
        waitUntil("the recharge screen", () -> {
            // The button is tapped on every check until the recharge screen is the next started
            // activity. `peekNextStartedActivity` leaves that intent for `follow` below.
            click(fee, R.id.btnWithdrawal);
            Intent next = shadowOf(fee).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(RechargeLaterActivity.class.getName());
        });
        RechargeLaterActivity recharge = follow(fee, RechargeLaterActivity.class);
        // The first dialog is closed with `btn_submit`; then the pay type is opened, `rl_aliPay`
        // chosen and confirmed with `add_pay`.
        clickInDialog(R.id.btn_submit);
        click(recharge, R.id.rl_recharge_type);
        clickInDialog(R.id.rl_aliPay);
        clickInDialog(R.id.add_pay);
        type(recharge, R.id.edit_amount, "88");
        click(recharge, R.id.tv_btnrecharge);
        // no Alipay client here: the order stays unpaid
        waitUntil("Alipay's answer", () -> "网络连接出错".equals(lastToast()));
        // The order is found by the merchant's user id; amount, pay type and paid flag must read
        // "88.00 13 false".
        MerchantState.Order order = server.store.merchant.orders.stream().filter(o -> o.userId == u.id).findFirst().get();
        assertEquals("88.00 13 false", order.amount + " " + order.payType + " " + order.paid);

        // `markPaid` must find the order; only a paid recharge is expected in the history, as
        // "+88.00".
        assertTrue(server.store.merchant.markPaid(MerchantState.RECHARGE, order.orderId));
        click(fee, R.id.framelib_right_text);
        MyPublicityActivity history = follow(fee, MyPublicityActivity.class);
        waitUntil("the paid recharge", () -> texts(history, R.id.price_tv).contains("+88.00"));
    }
}
