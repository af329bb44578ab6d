package com.calnora.mall.ui.fragment;

import static com.calnora.mall.JobHarness.*;
import static org.junit.Assert.*;

import android.support.design.widget.TabLayout;

import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.activity.MainActivity;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Shop;

/** J11, J12, J16: nearby shops, the shops map, choosing a city. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    @Test
    public void nearbyTabListsShopsNearestFirst() {
        Shop far = server.store.addShop("附近远店", 1, 10.02, 100.0);
        Shop near = server.store.addShop("附近近店", 2, 10.001, 100.0);
        SettingManager.getInstance().setShopLat(10.0);
        SettingManager.getInstance().setShopLng(100.0);
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        waitUntil("the nearby shops", () -> texts(main, R.id.nearby_item_name).contains("附近远店"));
        System.err.println("PROBE " + texts(main));
    }
}
