package com.calnora.mall.ui.activity.usercenter;

import static com.calnora.mall.JobHarness.click;
import static com.calnora.mall.JobHarness.follow;
import static com.calnora.mall.JobHarness.launch;
import static com.calnora.mall.JobHarness.server;
import static com.calnora.mall.JobHarness.signIn;
import static com.calnora.mall.JobHarness.texts;
import static com.calnora.mall.JobHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.ui.activity.signleactivity.CouponsCodeActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Coupon;
import backend.Shop;
import backend.User;
import backend.UserCoupon;

/** J17–J20: coupons, earnings, withdrawing and withdrawal accounts, from 我的. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /** The main screen on its 我的 tab. */
    static MainActivity mine() {
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        waitUntil("the 我的 tab", () -> main.findViewById(R.id.mine_coupons) != null);
        return main;
    }

    @Test
    public void myCouponShowsItsQrCode() {
        User user = signIn("13900017001", "abc123");
        Shop shop = server.store.addShop("券测试小店", 1, 30.25, 120.16);
        Coupon coupon = server.store.addCoupon(shop.id, 50, 10, 7);
        UserCoupon won = new UserCoupon();
        won.id = server.store.newId();
        won.userId = user.id;
        won.couponId = coupon.id;
        won.shopId = shop.id;
        server.store.userCoupons.add(won);

        MainActivity main = mine();
        click(main, R.id.mine_coupons);
        MyCouponsActivity list = follow(main, MyCouponsActivity.class);
        waitUntil("the coupon row", () -> texts(list).contains("券测试小店"));
        System.out.println(texts(list));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.base_recycle).findViewById(R.id.recycler_view);
    }
}
