/*
 * Turns a picked POI into result extras for the shop forms and closes the picker.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.dorbenia.framelib.utlis.TextUtil;

/**
 * Address picker for the shop forms (ShopApplyActivity, ShoppingMagerActivity; request code
 * 1009). It is the POI search of MapSeletedActivity, but hands the picked place back with
 * RESULT_OK as String extras "lat", "log" (longitude), "province", "cityName", "areaName" and
 * "address", the same keys MapActivity uses.
 */
public class SearchMapActivity extends MapSeletedActivity {

    @Override
    protected void onPoiSelected(PoiItem poiItem) {
        Intent data = new Intent();
        LatLonPoint point = poiItem.getLatLonPoint();
        // Without coordinates the lat and log extras are left out, so the receiver's
        // getStringExtra returns null for them.
        if (point != null) {
            data.putExtra("lat", String.valueOf(point.getLatitude()));
            data.putExtra("log", String.valueOf(point.getLongitude()));
        }
        data.putExtra("province", poiItem.getProvinceName());
        data.putExtra("cityName", poiItem.getCityName());
        data.putExtra("areaName", poiItem.getAdName());
        // The street address followed by the place name, e.g. "XX路100号XX大厦".
        String snippet = poiItem.getSnippet();
        // An empty snippet leaves just the place name; otherwise the two are joined with no
        // separator.
        String address = TextUtil.isEmpty(snippet) ? poiItem.getTitle() : snippet + poiItem.getTitle();
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }
}
