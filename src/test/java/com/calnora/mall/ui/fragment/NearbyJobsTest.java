/*
 * Tests the nearby-shop features. These are the 附近 tab's nearest-first list with its distance
 * menu, name search and category screen, and the map screen's markers and shop card. They also
 * cover the city picker feeding the task list and the shop form's place picker. The helpers find
 * views by the text they show rather than by id. shown() walks the visible view tree depth-first;
 * tap() and distance() climb from the found text to the nearest view with a click listener. rows()
 * climbs to the RecyclerView holding 近处的茶室 and counts its adapter items. Where AMap needs its
 * servers, the tests let the call fail and drive the screen's listener directly.
 */
package com.calnora.mall.ui.fragment;

import static com.calnora.mall.JobHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amap.api.maps2d.*;
import com.amap.api.maps2d.model.*;
import com.amap.api.services.core.*;
import com.amap.api.services.poisearch.PoiResult;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.activity.*;
import com.calnora.mall.ui.activity.bussinessactivity.*;
import com.srt.shangrentong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.*;

import backend.Shop;

/** Nearby shops, shops on a map, the city choice, the shop forms' place picker. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    /** The shown TextView whose text is this, or null. */
    static TextView shown(View v, String text) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under an invisible or
        // gone parent is ever found.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, not a part of it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // Depth-first in child order; the first match found wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown text: the nearest of it and its parents that listens to clicks. */
    static void tap(Activity screen, String text) {
        View v = shown(screen.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Picks this distance (1km, 3km ...) from the screen's 附近 menu. */
    static void distance(Activity screen, String label) {
        click(screen, R.id.flNearby);
        // The distance menu is the popup window the app showed most recently.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil("the menu's " + label, () -> shown(menu, label) != null);
        View v = shown(menu, label);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The rows of the screen's shop list (the one showing 近处的茶室), shown or scrolled off. */
    static int rows(Activity screen) {
        View list = shown(screen.getWindow().getDecorView(), "近处的茶室");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** The main screen on its 附近 tab (its own tab bar is the TabLayout beside its pager). */
    static MainActivity nearbyTab() {
        MainActivity main = launch(MainActivity.class);
        // The tab bar is found as a sibling of the pager rather than by id; tab index 1 is the 附近
        // tab.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.viewpage).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TabLayout) ((TabLayout) root.getChildAt(i)).getTabAt(1).select();
        }
        return main;
    }

    @Test
    public void nearbyTabListsShopsNearestFirstAndNarrowsByNameAndCategory() {
        // All three shops share the longitude of the set position 41.70, 87.30, so each distance
        // comes from latitude alone at about 111.2 km a degree. 0.001° gives about 111 m, 0.02°
        // gives 2.22 km and 0.036° gives about 4.0 km.
        server.store.addShop("远处的面馆", 1, 41.72, 87.30);
        server.store.addShop("近处的茶室", 2, 41.701, 87.30);
        server.store.addShop("四公里茶馆", 2, 41.736, 87.30);
        SettingManager.getInstance().setShopLat(41.70);
        SettingManager.getInstance().setShopLng(87.30);
        // A phone under a finger is in touch mode, where the keyboard's search key moves no focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MainActivity main = nearbyTab();
        waitUntil("the nearby shops", () -> texts(main, R.id.nearby_item_name).contains("远处的面馆"));
        // Sorted nearest first: 111 m, then 2.22 km; the 4 km shop, if listed, comes third.
        assertEquals(asList("近处的茶室", "远处的面馆"), texts(main, R.id.nearby_item_name).subList(0, 2));
        assertEquals(asList("111m", "2.22km"), texts(main, R.id.nearby_item_km).subList(0, 2));
        // 3km keeps the shop 2.22 km away and drops the one 4 km away; 5km brings it back
        distance(main, "3km");
        // Within 3 km only the 111 m and 2.22 km shops remain, 2 rows; 5 km takes in the 4 km shop
        // for 3.
        waitUntil("the 3 km shops", () -> rows(main) == 2);
        distance(main, "5km");
        waitUntil("the 5 km shops", () -> rows(main) == 3);

        TextView search = (TextView) main.findViewById(R.id.edShopName);
        search.setText("远处的面馆");
        // Fires the keyboard's search action on the box as if its search key were pressed.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the name search", () -> texts(main, R.id.nearby_item_name).equals(asList("远处的面馆")));

        ((View) shown(main.getWindow().getDecorView(), "休闲娱乐").getParent()).findViewById(R.id.iv_avatar).performClick();
        // The shop is picked through the 休闲娱乐 label's parent, by its iv_avatar icon. The screen it
        // opens lists only the two category-2 shops. Within 3 km it keeps just the 111 m one, so
        // the rows go from 2 to 1.
        SurroundProcutActivity byCategory = follow(main, SurroundProcutActivity.class);
        waitUntil("the category's shops", () -> texts(byCategory, R.id.nearby_item_name).contains("近处的茶室"));
        assertFalse(texts(byCategory, R.id.nearby_item_name).contains("远处的面馆"));
        assertEquals(2, rows(byCategory));
        distance(byCategory, "3km");
        waitUntil("the category's 3 km shops", () -> rows(byCategory) == 1);
    }

    @Test
    public void mapPutsTheShopsAroundItsCentreAndShowsATappedOnesCard() {
        // The coffee shop sits 0.0003° (about 33 m) north of the map centre chosen below. The
        // bookshop lies about 111 m south and about 200 m east (0.002° × 111.2 km × cos 24.5°).
        // Both fall inside a zoom-16 view.
        server.store.addShop("湖边咖啡", 1, 24.5003, 118.1);
        Shop bookshop = server.store.addShop("桥头书店", 1, 24.4990, 118.1020);
        MainActivity main = nearbyTab();
        click(main, R.id.btnMap);
        NearbyShopMapActivity map = follow(main, NearbyShopMapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.mapView);
        AMap aMap = mapView.getMap();
        // AMap's location needs its servers: the fix fails here, and the screen's own listener
        // still moves the camera to the failed fix (0, 0) and asks for the shops there.
        waitUntil("the failed location fix", () -> aMap.getMyLocation() != null);
        // Waits out the screen's own camera move to (0, 0) and its request there before the pan.
        idleFor(1000);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(24.5, 118.1), 16)); // the user pans
        waitUntil("the shops' markers", () -> aMap.getMapScreenMarkers().size() == 2);

        // The touch is put 10 px above the marker's point; with AMap's default bottom-centre
        // anchor, that point is the icon's bottom edge, so the tap lands on the icon itself.
        Point at = aMap.getProjection().toScreenLocation(new LatLng(bookshop.lat, bookshop.lng));
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 10, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y - 10, 0));
        idleFor(500); // a tap counts as a single one after the double-tap timeout
        waitUntil("the tapped shop's card", () -> texts(map, R.id.nearby_item_name).equals(asList("桥头书店")));
        click(map, R.id.rl_go);
        Intent details = nextStarted(map);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The shop's id is passed as a string extra named id.
        assertEquals(String.valueOf(bookshop.id), details.getStringExtra("id"));
    }

    @Test
    public void aChosenCityGoesBackToTheTaskListWhichNarrowsToIt() {
        launch(SplashActivity.class); // the start reads the area tree the picker lists
        Shop here = server.store.addShop("杭州茶楼", 3, 30.27, 120.15);
        // 330100 is also the id the picker must return for 杭州市 below.
        here.city = "330100";
        server.store.addTask(here.id, "选城任务一", "1.00", 5, 0);
        Shop there = server.store.addShop("北京城茶楼", 3, 39.9, 116.4);
        there.city = "110100";
        server.store.addTask(there.id, "选城任务二", "1.00", 5, 0);
        // cat_id 3 matches the category both seeded shops were given.
        HomeProductActivity list = launch(HomeProductActivity.class, new Intent().putExtra("cat_id", "3"));
        waitUntil("both cities' tasks", () -> texts(list, R.id.item_shop_name).containsAll(asList("杭州茶楼", "北京城茶楼")));

        click(list, R.id.home_address_tv);
        ChooseCityActivity choose = follow(list, ChooseCityActivity.class);
        tap(choose, "浙江省");
        waitUntil("the province's cities", () -> shown(choose.getWindow().getDecorView(), "杭州市") != null);
        tap(choose, "杭州市");
        // Robolectric does not carry one activity's result back to another, so the picker's result
        // intent is read from its shadow. It is then delivered to the list against the request the
        // list itself started.
        Intent chosen = shadowOf(choose).getResultIntent();
        assertEquals(330100, chosen.getIntExtra("id", 0));
        assertEquals("杭州市", chosen.getStringExtra("name"));
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        // Waits for the other city's shop to leave the list, then checks that the chosen city's
        // shop stayed.
        waitUntil("the city's tasks", () -> !texts(list, R.id.item_shop_name).contains("北京城茶楼"));
        assertTrue(texts(list, R.id.item_shop_name).contains("杭州茶楼"));
    }

    @Test
    public void placeSearchFailsHereAndAPickedPlaceFillsTheShopAddress() {
        ShopApplyActivity apply = launch(ShopApplyActivity.class, new Intent().putExtra("is_entity", 2));
        click(apply, R.id.apply_shop_address);
        SearchMapActivity picker = follow(apply, SearchMapActivity.class);
        type(picker, R.id.et_input, "断桥");
        click(picker, R.id.tv_search);
        // AMap's place search needs its servers: here it answers with no result.
        waitUntil("the failed search", () -> texts(picker).contains("暂无结果"));

        // The listener given a found place, as AMap hands one over on a device.
        PoiItem place = new PoiItem("B0", new LatLonPoint(30.259, 120.151), "断桥残雪", "北山街");
        // Hands the screen a one-item result as if AMap had found it, since the real search
        // cannot.
        picker.onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1,
                new ArrayList<>(asList(place))), 1000);
        waitUntil("the found place", () -> texts(picker, R.id.title_tv).contains("断桥残雪"));
        tap(picker, "断桥残雪");
        Intent picked = shadowOf(picker).getResultIntent();
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), picked);
        // The address field joins the place's snippet and title: 北山街 + 断桥残雪.
        assertEquals("北山街断桥残雪", ((TextView) apply.findViewById(R.id.apply_shop_address)).getText().toString());
        // The coordinates come back as two string extras, lat and log.
        assertEquals("30.259,120.151", picked.getStringExtra("lat") + "," + picked.getStringExtra("log"));
    }
}
