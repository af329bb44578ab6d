/*
 * Drives the shop detail page, the share screen, and the main screen's update dialog and banner
 * under Robolectric. Each test seeds the test server's store, launches or follows an activity, and
 * polls with waitUntil until the reply shows on screen. Started intents are read back with
 * nextStarted or follow rather than run, so dialer and map links are checked by action and data
 * alone. The last test adds a version and a banner to the store shared through the static server
 * and removes both in a finally block.
 */
package com.calnora.mall.ui.activity;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calnora.mall.ui.activity.bussinessactivity.ProdectDeActivity;
import com.calnora.mall.ui.activity.bussinessactivity.ShopDetailsActivity;
import com.calnora.mall.ui.activity.usercenter.MyCollectActivity;
import com.calnora.mall.ui.fragment.home.HomeAnswerFragment;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;

import java.util.Arrays;
import java.util.List;

import backend.*;

/** The shop page, sharing, the version check and the banner page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /** The shop page's phone opens the dialer, its address the map choice and a map page. */
    @Test
    public void shopPageCallsAndNavigatesToTheShop() {
        // The shop id reaches the page as a string extra, hence the concatenation with "" below.
        Shop shop = server.store.addShop("导航小店", 1, 30.25, 120.16);
        shop.mobile = "057188880000";
        ShopDetailsActivity page = launch(ShopDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopDetailsActivity.class).putExtra("id", "" + shop.id));
        // The phone and address come with the shop reply, so the test waits for the name before
        // tapping either.
        waitUntil("the shop", () -> texts(page).contains("导航小店"));
        click(page, R.id.shop_phone_iv);
        // nextStarted returns the intent the page started without running it, so only the action
        // and the tel: data are checked.
        Intent dial = nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057188880000", dial.getDataString());

        click(page, R.id.shop_address_tv);
        // The address row opens a dialog of map choices; tv_gaode picks the one whose link is
        // checked below.
        clickInDialog(R.id.tv_gaode);
        Intent map = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The link gives 120.16 before 30.25, the reverse of the order handed to addShop. Passing
        // the data string as the message prints the whole link when the check fails.
        assertTrue(map.getDataString(), map.getDataString().startsWith("http://uri.amap.com/marker?position=120.16,30.25"));
    }

    @Test
    public void shopPageShowsTasksAndProductsAndCollectToggles() {
        // Collecting needs a signed-in user, whose id is used at the end to look up the collect
        // record.
        User user = signIn("13900000301", "abc123");
        Shop shop = server.store.addShop("店铺页小店", 1, 30.25, 120.16);
        shop.address = "中山路";
        shop.doorNumber = "8号";
        server.store.addTask(shop.id, "店铺页任务", "3.20", 5, 0);
        server.store.addProduct(shop.id, "招牌拉面", "18.00", "25.00");
        ShopDetailsActivity page = launch(ShopDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopDetailsActivity.class).putExtra("id", "" + shop.id));
        // 营业中 and the reward text 3.20元 (the 3.20 given to addTask plus the unit) show only once
        // both the shop and its task list are in.
        waitUntil("the shop and its task", () -> texts(page).containsAll(Arrays.asList("店铺页小店", "营业中", "3.20元")));
        // The shown address is address and doorNumber joined with nothing between: 中山路 plus 8号.
        assertEquals(Arrays.asList("中山路8号"), texts(page, R.id.shop_address_tv));
        ((TabLayout) page.findViewById(R.id.tl_task_tabLayout)).getTabAt(1).select();
        // Tab 1, selected above, holds the products; its list loads on selection, and the price
        // shows with the ￥ sign and two decimals.
        waitUntil("the product", () -> texts(page).containsAll(Arrays.asList("招牌拉面", "￥18.00")));
        tapRow(page, "招牌拉面");
        ProdectDeActivity product = follow(page, ProdectDeActivity.class);
        waitUntil("the product page", () -> texts(product).contains("招牌拉面"));

        // The same button toggles: this tap collects (toast 已收藏), and the tap on the page reopened
        // from the collection list uncollects (toast 已取消).
        click(page, R.id.imv_contrl_index);
        waitUntil("collected", () -> "已收藏".equals(lastToast()));
        // Reaching the shop again through the collection list under 我的 shows the collect was
        // stored on the server, not only flipped on the page.
        MainActivity main = mine();
        click(main, R.id.mine_collect);
        MyCollectActivity list = follow(main, MyCollectActivity.class);
        waitUntil("my collections", () -> texts(list).contains("店铺页小店"));
        tapRow(list, "店铺页小店");
        ShopDetailsActivity again = follow(list, ShopDetailsActivity.class);
        waitUntil("the shop", () -> texts(again).contains("店铺页小店"));
        click(again, R.id.imv_contrl_index);
        waitUntil("uncollected", () -> "已取消".equals(lastToast()));
        // After uncollecting, the store holds no collect record for this user and shop.
        assertNull(server.store.collect(user.id, shop.id));
    }

    @Test
    public void shareScreenLoadsItsContent() {
        // The share screen is reached from 我的, which needs a signed-in user.
        signIn("13900000302", "abc123");
        MainActivity main = mine();
        click(main, R.id.mine_share);
        ShareOtherActivity share = follow(main, ShareOtherActivity.class);
        // A tap shares only once the content is in; it goes to WeChat, which the test device lacks.
        waitUntil("the share", () -> {
            click(share, R.id.shareBtn);
            return "未安装微信客户端".equals(lastToast());
        });
    }

    @Test
    public void mainShowsTheUpdateAndItsBannerOpensTheWebPage() {
        // The dialog shows the version's title and notes and the version name prefixed with 版本：,
        // and it is found by its fragment tag checkVersion.
        Store.Version version = server.store.addVersion(100000, "9.9", "新版本上线", "修复问题", 1);
        Store.Banner banner = server.store.addBanner("lun_bo", "", server.store.baseUrl + "wap/banner.html");
        try {
            MainActivity main = launch(MainActivity.class);
            // The version check is answered asynchronously after launch, so the fragment is polled
            // for instead of read at once.
            waitUntil("the update", () -> main.getSupportFragmentManager().findFragmentByTag("checkVersion") != null);
            DialogFragment update = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("checkVersion");
            // The dialog's texts are read from its window's decor view, because the dialog is not
            // part of the activity's layout.
            List<String> shown = texts(update.getDialog().getWindow().getDecorView());
            assertTrue(shown.containsAll(Arrays.asList("新版本上线", "版本：9.9", "修复问题")));
            // no fixed label beside the fields that the code fills with their own
            assertFalse(shown.contains("版本") || shown.contains("大小") || shown.contains("时间"));

            // The banner's first child holds one view per page, and pages appear only once the
            // banner list has loaded.
            ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
            waitUntil("the banner", () -> pages.getChildCount() > 0);
            // a refresh that brings no banners keeps the shown one and what it opens
            server.store.banners.remove(banner);
            // The home fragment is found by type among the manager's fragments. The swipe is set
            // refreshing before onRefresh is called, so the wait below ends only when the fragment
            // itself clears it after the refresh reply.
            HomeAnswerFragment home = (HomeAnswerFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof HomeAnswerFragment).findFirst().get();
            SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swipe);
            swipe.setRefreshing(true);
            home.onRefresh();
            waitUntil("the refresh", () -> !swipe.isRefreshing());
            // Tapping the page still shown must open the web page at the removed banner's URL,
            // read back as the WebView's last loaded URL.
            pages.getChildAt(0).performClick();
            ZooerBrowserActivity web = follow(main, ZooerBrowserActivity.class);
            assertEquals(banner.weburl, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            // The server is static and outlives this test, so both entries are removed even when
            // an assertion fails, and later MainActivity launches do not find them.
            server.store.versions.remove(version);
            server.store.banners.remove(banner);
        }
    }
}
