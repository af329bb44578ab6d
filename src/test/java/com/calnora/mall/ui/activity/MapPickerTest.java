package com.calnora.mall.ui.activity;

import static com.calnora.mall.JobHarness.click;
import static com.calnora.mall.JobHarness.follow;
import static com.calnora.mall.JobHarness.launch;
import static com.calnora.mall.JobHarness.texts;
import static com.calnora.mall.JobHarness.type;
import static com.calnora.mall.JobHarness.waitUntil;
import static com.calnora.mall.ui.fragment.NearbyJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.calnora.mall.ui.activity.bussinessactivity.ShopApplyActivity;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The shop forms' address picker (SearchMapActivity, request code 1009). */
@RunWith(RobolectricTestRunner.class)
public class MapPickerTest {

    @Test
    public void placeSearchFailsHereAndAPickedPlaceFillsTheShopAddress() {
        ShopApplyActivity apply = launch(ShopApplyActivity.class, new Intent().putExtra("is_entity", 2));
        click(apply, R.id.apply_shop_address);
        SearchMapActivity picker = follow(apply, SearchMapActivity.class);
        type(picker, R.id.et_input, "断桥");
        click(picker, R.id.tv_search);
        // AMap's place search needs its servers: here it answers with no result.
        waitUntil("the failed search", () -> texts(picker).contains("暂无结果"));

        // The same listener given a found place, as AMap hands one over on a device.
        PoiItem place = new PoiItem("B0", new LatLonPoint(30.259, 120.151), "断桥残雪", "北山街");
        place.setProvinceName("浙江省");
        place.setCityName("杭州市");
        place.setAdName("西湖区");
        picker.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1,
                new ArrayList<>(Collections.singletonList(place))), 1000);
        waitUntil("the found place", () -> texts(picker, R.id.title_tv).contains("断桥残雪"));
        tap(picker, "断桥残雪");

        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("北山街断桥残雪", ((TextView) apply.findViewById(R.id.apply_shop_address)).getText().toString());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("30.259", picked.getStringExtra("lat"));
        assertEquals("120.151", picked.getStringExtra("log"));
        assertEquals("西湖区", picked.getStringExtra("areaName"));
    }
}
