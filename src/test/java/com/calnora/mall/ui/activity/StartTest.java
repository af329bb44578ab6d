/*
 * Checks the app from launch onward. On a first start it must show the splash, then the guide,
 * then the main tabs with nearby tasks. A customer and a merchant must see different tab bars. The
 * splash must start nothing further when a permission is refused. The tests grant or refuse the
 * `PERMISSIONS` set, let the main looper run with `idleFor(2500)`, and then read the screens or
 * intents that follow.
 */
package com.calnora.mall.ui.activity;

import static com.calnora.mall.JobHarness.follow;
import static com.calnora.mall.JobHarness.idleFor;
import static com.calnora.mall.JobHarness.launch;
import static com.calnora.mall.JobHarness.nextStarted;
import static com.calnora.mall.JobHarness.ownShop;
import static com.calnora.mall.JobHarness.server;
import static com.calnora.mall.JobHarness.signIn;
import static com.calnora.mall.JobHarness.tabBar;
import static com.calnora.mall.JobHarness.texts;
import static com.calnora.mall.JobHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.Shop;

/** The start, launcher to the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Index 5, CAMERA, is the entry the refusal test denies; the same array is passed to
     * `onRequestPermissionsResult`, so the order matters.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};

    @Test
    public void firstLaunchShowsGuideThenMainWithTheHeldTasks() {
        Shop shop = server.store.addShop("启动测试小店", 1, 30.25, 120.16);
        shop.status = 1;
        server.store.addTask(shop.id, "启动测试任务", "2.00", 10, 0);
        // All six permissions are granted up front so the splash can move on.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);

        SplashActivity splash = launch(SplashActivity.class);
        idleFor(2500);
        GuideActivity guide = follow(splash, GuideActivity.class);
        guide.findViewById(R.id.btn_guide).performClick();
        MainActivity main = follow(guide, MainActivity.class);
        // A customer sees three tabs, with no 商家 tab.
        assertEquals(Arrays.asList("答题", "附近", "我的"), texts(tabBar(main)));
        waitUntil("the home tasks", () -> texts(main, R.id.tv_storeName).contains("启动测试小店"));

        // A second launch must go straight from the splash to MainActivity, skipping the guide
        // shown the first time.
        SplashActivity again = launch(SplashActivity.class);
        idleFor(2500);
        follow(again, MainActivity.class);
    }

    @Test
    public void merchantSeesTheShopTab() {
        Shop shop = ownShop("13900000101", "商家测试小店");
        shop.status = 1;
        signIn("13900000101", "abc123");

        MainActivity main = launch(MainActivity.class);
        // A merchant whose shop has status 1 gets a fourth tab, 商家, between 附近 and 我的.
        assertEquals(Arrays.asList("答题", "附近", "商家", "我的"), texts(tabBar(main)));
    }

    @Test
    public void splashStaysWhenAPermissionIsRefused() {
        SplashActivity splash = launch(SplashActivity.class);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only CAMERA at index 5
        // is refused.
        int[] results = new int[PERMISSIONS.length];
        results[5] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(0, PERMISSIONS, results);
        idleFor(2500);
        // Every intent the splash started is drained. The assertion fails, with the class name as
        // message, for any intent whose component is in the app's own package. Intents without a
        // component, or to another package, pass.
        for (Intent next = nextStarted(splash); next != null; next = nextStarted(splash)) {
            assertNull(next.getComponent() == null ? null : next.getComponent().getClassName(),
                    next.getComponent() == null ? null : next.getComponent().getPackageName().equals(splash.getPackageName()) ? next : null);
        }
    }
}
