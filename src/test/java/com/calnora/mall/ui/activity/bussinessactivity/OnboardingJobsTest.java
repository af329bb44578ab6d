/*
 * Covers becoming a merchant: the shop application with pictures, pickers and a map result, paying
 * the bond, the refused application with its prefilled form and bond refund, the agent status
 * screens, editing an approved shop, and renewing the V certificate. Tests enter through
 * ShopManageActivity, the 我的 rows or the shop tab, after seeding the store's merchant state so
 * each entry opens the screen for that state. pick sets the wheels of the last picker, photo fills
 * a picture slot from the album, and alipayPaid finishes a payment the SDK cannot complete here.
 * It does this by marking the order paid and posting the app's payment-result message.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.NumberPicker;

import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.*;
import com.calnora.mall.ui.activity.usercenter.WithdrawalLaterActivity;
import com.calnora.mall.view.FlexboxListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Supplier;

import backend.Shop;
import backend.Store;
import backend.User;

/** Settling in as a merchant, the application states, the shop, the V. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    /** Turns the wheels of the picker shown last and taps 确定. */
    private static void pick(int... values) {
        // Values are taken in wheel order, one per wheel, so pick(9, 0) on an hours and a minutes
        // wheel gives 09:00. A picker with more wheels than values throws.
        int w = 0;
        for (NumberPicker wheel : wheels()) wheel.setValue(values[w++]);
        confirmPicker();
        // The short idle lets the picker's dismissal and the form update run before the next step.
        idleFor(10);
    }

    /** Taps a photo slot (or the grid's add tile) and picks an album picture. */
    private static void photo(Activity screen, View slot) {
        slot.performClick();
        clickInDialog(R.id.btn_2);
        albumPicture(screen, jpeg(30, 30));
        // A picture view counts as filled once it has a Fresco controller. The grid's add tile is
        // not a SimpleDraweeView, so the wait passes at once for it, and callers wait on the
        // grid's child count instead.
        waitUntil("the picture", () -> !(slot instanceof SimpleDraweeView) || ((SimpleDraweeView) slot).getController() != null);
    }

    /** Alipay's SDK cannot reach its service here: after its failure, it reports the order paid as it would. */
    private static void alipayPaid(int typeId, Supplier<String> orderId) {
        // The SDK's failure toast shows the pay call was made, so the order already exists when it
        // is marked paid.
        waitUntil("Alipay's answer", () -> "网络连接出错".equals(lastToast()));
        // markPaid returns false when it finds no order for that type and id, which fails the test
        // here.
        assertTrue(server.store.merchant.markPaid(typeId, orderId.get()));
        // The message with what 1007 and resultStatus 9000 goes to the app's event dispatcher,
        // which the payment screens listen on.
        Message msg = Message.obtain();
        msg.what = 1007;
        msg.obj = Collections.singletonMap("resultStatus", "9000");
        QXApp.getAppSelf().getEventDispatcher().sendMessage(msg);
    }

    @Test
    public void applyWithFormPicturesAndAddressThenPayTheBond() {
        User user = signIn("13900011001", "abc123");
        MainActivity main = mine();
        click(main, R.id.mine_shop_manage);
        ShopManageActivity manage = await(main, ShopManageActivity.class);
        click(manage, R.id.shop_entity);
        ShopApplyActivity form = await(manage, ShopApplyActivity.class);
        // The form loads the shop types behind a progress dialog, and the test waits for it to
        // close before touching the form.
        waitUntil("the shop types", () -> !ShadowDialog.getLatestDialog().isShowing());
        FlexboxListView grid = form.findViewById(R.id.flexbox);
        // On an empty grid child 0 is the add tile; one picture makes two children, the picture
        // and then the tile.
        photo(form, grid.getChildAt(0));
        waitUntil("the grid", () -> grid.getChildCount() == 2);
        // a 下一步 that fails after the upload, then a second picture: both are sent, once each
        click(form, R.id.apply_next);
        // The refusal comes after the first picture's upload. The distinct-keys check near the end
        // shows that the second 下一步 did not upload that picture again.
        waitUntil("the refusal", () -> "申请人不能为空".equals(lastToast()));
        photo(form, grid.getChildAt(1));
        waitUntil("the grid", () -> grid.getChildCount() == 3);
        type(form, R.id.apply_name, "张三");
        type(form, R.id.apply_phone, "13900011001");
        type(form, R.id.apply_shop_name, "入驻测试小店");
        type(form, R.id.apply_number, "8号");
        type(form, R.id.apply_shop_intro, "小店");
        click(form, R.id.apply_shop_renzheng_method);
        // pick(0) takes the first entry of the certification method and, below, the shop type. The
        // time pickers give 09:00 and 18:00, which are checked on the saved shop.
        pick(0);
        click(form, R.id.shop_type);
        pick(0);
        click(form, R.id.apply_shop_time_start);
        pick(9, 0);
        click(form, R.id.apply_shop_time_end);
        pick(18, 0);
        click(form, R.id.apply_shop_address);
        // The address row starts SearchMapActivity for a result, and the test answers it with
        // coordinates and address parts as extras.
        Intent map = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SearchMapActivity.class.getName(), map.getComponent().getClassName());
        shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("lat", "30.27").putExtra("log", "120.13")
                .putExtra("province", "浙江省").putExtra("cityName", "杭州市").putExtra("areaName", "西湖区").putExtra("address", "文三路90号"));
        click(form, R.id.apply_next);

        // 下一步 with every field filled opens the card step, where both certificate pictures are
        // required before 完成.
        ApplyCardActivity card = await(form, ApplyCardActivity.class);
        photo(card, card.findViewById(R.id.imv_yingye_renzheng));
        photo(card, card.findViewById(R.id.imv_zizhi_upload));
        click(card, R.id.apply_complete);
        EnsureMoneyActivity bond = await(card, EnsureMoneyActivity.class);
        // The application is saved by now, under the shop id stored on the user.
        Shop shop = server.store.shop(user.shopId);
        assertEquals(Arrays.asList("入驻测试小店", "09:00", "18:00", "文三路90号"), Arrays.asList(shop.name, shop.beginTime, shop.endTime, shop.address));
        List<String> keys = Arrays.asList(shop.images.split(","));
        // Two pictures give two distinct keys, each with a stored file, so neither picture was
        // sent twice.
        assertEquals(2, new HashSet<>(keys).size());
        assertTrue(server.store.files.keySet().containsAll(keys));
        click(bond, R.id.btn_recharget_pay);
        // The bond order is found by type 1 and the shop id.
        alipayPaid(1, () -> String.valueOf(shop.id));
        ApplyEntityStatusActivity done = await(bond, ApplyEntityStatusActivity.class);
        assertEquals("支付成功", lastToast());
        assertTrue(texts(done).contains("申请完成"));
        // Payment leaves bondStatus at 1, the value the refused test seeds for a paid bond.
        assertEquals(1, shop.bondStatus);
    }

    @Test
    public void refusedApplicationShowsTheReasonReapplyOpensTheFormPrefilledAndTheBondIsRefunded() {
        // The refused shop is built in the store before sign-in, so the first open of the shop
        // manage row goes straight to the failed screen.
        User user = server.store.addUser("13900011002", "abc123");
        Shop shop = server.store.addShop("驳回测试小店", 1, 30.25, 120.16);
        shop.userId = user.id;
        user.shopId = shop.id;
        shop.realname = "李四";
        shop.images = "image/shop.jpg";
        server.store.merchant.refuseShop(shop.id, "照片不清晰");
        // A paid bond of 500.00 makes the refund entry show on the failed screen.
        shop.bond = new BigDecimal("500.00");
        shop.bondStatus = 1;
        user.payPassword = Store.md5("123456");
        Store.WithdrawAccount account = new Store.WithdrawAccount();
        account.id = server.store.newId();
        account.userId = user.id;
        account.type = "2";
        // The refund goes through the withdraw screen, which needs a pay password and an account.
        server.store.withdrawAccounts.add(account);
        signIn("13900011002", "abc123");
        MainActivity main = mine();
        click(main, R.id.mine_shop_manage);
        ApplyFailedActivity failed = await(main, ApplyFailedActivity.class);
        waitUntil("the reason", () -> texts(failed).contains("驳回原因：照片不清晰"));
        // 再次申请 waits for the application's details.
        waitUntil("the form", () -> {
            click(failed, R.id.apply_again);
            return failed.isFinishing();
        });
        ShopApplyActivity form = await(failed, ShopApplyActivity.class);
        assertEquals(Arrays.asList("李四"), texts(form, R.id.apply_name));
        assertEquals(Arrays.asList("驳回测试小店"), texts(form, R.id.apply_shop_name));
        // One stored image gives two grid children: that picture and the add tile.
        assertEquals(2, ((FlexboxListView) form.findViewById(R.id.flexbox)).getChildCount());

        // 退保证金: the bond, locked in the amount box, paid out whole behind the pay password
        ApplyFailedActivity again = launch(ApplyFailedActivity.class);
        // A fresh failed screen is launched because the first one finished on 再次申请.
        waitUntil("the refund entry", () -> again.findViewById(R.id.exit_money).getVisibility() == View.VISIBLE);
        click(again, R.id.exit_money);
        WithdrawalLaterActivity refund = await(again, WithdrawalLaterActivity.class);
        waitUntil("the bond", () -> texts(refund, R.id.edit_amount).contains("500.00"));
        // The amount box holds the bond and is disabled, so the refund amount cannot be edited.
        assertFalse(refund.findViewById(R.id.edit_amount).isEnabled());
        withdrawAfterAWrongPayPassword(refund);
        // A zero bond shows the whole 500.00 was paid out.
        assertEquals(0, shop.bond.signum());
    }

    @Test
    public void agentStatusScreensShowTheAnsweredStatus() {
        User user = signIn("13900011003", "abc123");
        MainActivity main = mine();
        // The agent state in the store decides the screen the row opens: 2 the waiting screen, 1
        // the approved one, 3 the refused one with its reason. The same main activity is tapped
        // each time.
        server.store.merchant.setAgent(user.id, 2, "");
        click(main, R.id.mine_agent);
        assertTrue(texts(await(main, ApplyAgnStatusActivity.class)).contains("申请已提交，请耐心等待审核"));
        server.store.merchant.setAgent(user.id, 1, "");
        click(main, R.id.mine_agent);
        assertTrue(texts(await(main, ApplyAgnSuccessActivity.class)).contains("代理申请已通过"));
        server.store.merchant.setAgent(user.id, 3, "资料不全");
        click(main, R.id.mine_agent);
        ApplyAgnFailedActivity failed = await(main, ApplyAgnFailedActivity.class);
        // The reason arrives with the status reply, so it is polled.
        waitUntil("the refusal", () -> texts(failed).containsAll(Arrays.asList("代理申请未通过", "驳回原因：资料不全")));
    }

    /** A signed-in merchant with an approved shop. */
    private static Shop merchant(String mobile, String name) {
        // ownShop gives an approved shop owned by that number. The fields set here are the ones
        // the edit screen fills from.
        Shop shop = ownShop(mobile, name);
        shop.realname = "王五";
        shop.mobile = mobile;
        shop.images = "image/shop.jpg";
        shop.provinceName = "浙江省";
        shop.cityName = "杭州市";
        shop.address = "文三路1号";
        shop.desc = "老店";
        signIn(mobile, "abc123");
        return shop;
    }

    @Test
    public void editedNameAndHoursAreSavedAndShownOnTheNextOpen() {
        Shop shop = merchant("13900011004", "编辑前小店");
        // The shop manager button is on the shop tab, so MainActivity is switched there first.
        MainActivity main = shopTab(launch(MainActivity.class));
        click(main, R.id.shop_manager);
        ShoppingMagerActivity edit = await(main, ShoppingMagerActivity.class);
        waitUntil("the shop", () -> texts(edit, R.id.tv_apply_name).contains("编辑前小店"));
        // The right-hand text toggles editing: this tap enters edit mode, and the second tap (完成)
        // saves.
        click(edit, R.id.framelib_right_text);
        FlexboxListView grid = edit.findViewById(R.id.flexbox);
        // The one existing picture leaves the add tile at index 1.
        photo(edit, grid.getChildAt(1));
        waitUntil("the added picture", () -> grid.getChildCount() == 3);
        type(edit, R.id.tv_apply_name, "编辑后小店");
        click(edit, R.id.tv_apply_starttime);
        // The start picker is followed by the end picker with no tap between, so the two picks
        // give 08:30 and 20:00.
        pick(8, 30);
        pick(20, 0);
        click(edit, R.id.framelib_right_text);
        waitUntil("the save", edit::isFinishing);
        assertEquals(Arrays.asList("编辑后小店", "08:30", "20:00"), Arrays.asList(shop.name, shop.beginTime, shop.endTime));
        String[] keys = shop.images.split(",");
        // The kept picture stays first and the new one is appended, with a file stored under its
        // key.
        assertEquals(Arrays.asList(2, "image/shop.jpg"), Arrays.asList(keys.length, keys[0]));
        assertTrue(server.store.files.containsKey(keys[1]));

        ShoppingMagerActivity again = launch(ShoppingMagerActivity.class);
        waitUntil("the saved shop", () -> texts(again, R.id.tv_apply_name).contains("编辑后小店"));
        // The reopened screen shows both hours in one text.
        assertEquals(Arrays.asList("08:30 - 20:00"), texts(again, R.id.tv_apply_starttime));
        // with every picture deleted, 完成 is refused by the server
        click(again, R.id.framelib_right_text);
        FlexboxListView pictures = again.findViewById(R.id.flexbox);
        // Deleting child 0 twice removes both pictures, because the second shifts to index 0,
        // leaving only the add tile.
        pictures.getChildAt(0).findViewById(R.id.img_del).performClick();
        pictures.getChildAt(0).findViewById(R.id.img_del).performClick();
        waitUntil("no picture", () -> pictures.getChildCount() == 1);
        click(again, R.id.framelib_right_text);
        waitUntil("the refusal", () -> "必须上传1-5张店铺照片".equals(lastToast()));
    }

    @Test
    public void renewingVPaysAndTheCertificateShowsTheNewExpiry() {
        Shop shop = merchant("13900011005", "加V小店");
        // The expiry is kept in seconds, and now minus 86400 seconds is one day ago, so the
        // certificate opens as expired.
        server.store.merchant.vipExpiry.put(shop.id, System.currentTimeMillis() / 1000 - 86400);
        MainActivity main = mine();
        click(main, R.id.mine_authentication);
        AuthenticationActivity cert = await(main, AuthenticationActivity.class);
        // A single expiry text means the certificate is loaded.
        waitUntil("the certificate", () -> texts(cert, R.id.tv_bond_time).size() == 1);
        assertEquals(View.VISIBLE, cert.findViewById(R.id.is_expired).getVisibility());
        click(cert, R.id.tv_add_xufei);
        VipRenewActivity renew = await(cert, VipRenewActivity.class);
        // The renewal amount is 500.00.
        assertEquals(Arrays.asList("500.00"), texts(renew, R.id.tv_input_money));
        click(renew, R.id.btn_recharget_pay);
        List<backend.MerchantState.Order> orders = server.store.merchant.orders;
        // The renewal is paid under type 4 with the id of the newest order in the merchant orders.
        alipayPaid(4, () -> orders.get(orders.size() - 1).orderId);
        waitUntil("the renewal", renew::isFinishing);
        assertEquals("支付成功", lastToast());

        // back on the same screen, which asks again in onResume: the badge and the red row go
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(cert);
        // Pausing and resuming runs the screen's onResume query again, as coming back from the
        // renewal screen would.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(cert);
        // The stored expiry is in seconds, so it is multiplied by 1000 for Date and formatted as
        // yyyy-MM-dd, the form shown before 过期.
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(server.store.merchant.vipExpiry.get(shop.id) * 1000));
        waitUntil("the new expiry", () -> texts(cert, R.id.tv_bond_time).contains(until + "过期"));
        assertEquals(View.GONE, cert.findViewById(R.id.is_expired).getVisibility());
        // No background on the row means the red expired style is gone.
        assertNull(cert.findViewById(R.id.rl_is_expired).getBackground());
    }

    @Test
    public void applyingWithoutAShopPhotoIsRefused() {
        signIn("13900011006", "abc123");
        ShopManageActivity manage = launch(ShopManageActivity.class);
        click(manage, R.id.shop_single);
        // The single-shop entry reaches the same form; 下一步 with an empty grid is refused with the
        // toast at once.
        click(await(manage, ShopApplyActivity.class), R.id.apply_next);
        assertEquals("必须上传1-5张店铺照片", lastToast());
    }
}
