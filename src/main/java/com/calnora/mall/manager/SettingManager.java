/*
 * Keeps app settings as text rows in ZooerSettingTable, one row per key. Every getter goes through
 * get, which turns a missing row or a NULL value into "". Every setter goes through put, which
 * replaces the key's row, with booleans stored as "1"/"0" and doubles as decimal text. Nothing is
 * cached, so each call is a database round trip and the next read sees the last write.
 */
package com.calnora.mall.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbenia.framelib.application.ZooerApp;
import com.calnora.mall.db.helper.ZooerDbHelper;
import com.calnora.mall.db.table.ZooerSettingTable;
import com.calnora.mall.lbs.PositionEntity;

/**
 * Persisted app settings: first launch, the chosen location and city, the merchant flag and the
 * push alias. Values not stored yet read as "" (or the stated default).
 */
public class SettingManager {
    /**
     * These strings are the stored keys; renaming one makes values saved earlier unreachable.
     */
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String LOCATION = "location";
    private static final String CITY_NAME = "cur_city_name";
    private static final String CITY_ID = "cur_city_id";
    private static final String SHOP_LAT = "shop_lat";
    private static final String SHOP_LNG = "shop_lng";
    private static final String IS_BUSINESS = "is_business";
    private static final String JPUSH_ALIAS = "jpush_alias";
    private static final String JPUSH_ALIAS_SET = "jpush_alias_set";

    private static volatile SettingManager instance;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * True until setIsFirstLaunch(false).
     */
    public boolean IsFirstLaunch() {
        // Compares against "0" rather than "1", so a fresh install (no row, read as "") counts as
        // a first launch.
        return !"0".equals(get(FIRST_LAUNCH));
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        put(FIRST_LAUNCH, isFirstLaunch ? "1" : "0");
    }

    /**
     * Null until a location has been stored.
     */
    public PositionEntity getLocationCityInfo() {
        // A missing setting reads as "", so decodeUserInfo receives an empty array in that case.
        return PositionEntity.decodeUserInfo(get(LOCATION).getBytes());
    }

    public void setLocationCityInfo(PositionEntity entity) {
        // A null entity, or one that encodes to null, stores "", which then reads back as if never
        // set.
        byte[] data = entity == null ? null : entity.encodeUserInfo();
        put(LOCATION, data == null ? "" : new String(data));
    }

    public String getCurCityName() {
        return get(CITY_NAME);
    }

    public void setCurCityName(String name) {
        put(CITY_NAME, name);
    }

    public String getCurCityId() {
        return get(CITY_ID);
    }

    public void setCurCityId(String id) {
        put(CITY_ID, id);
    }

    /**
     * The latitude as decimal text, "" when none is stored.
     */
    public String getShopLat() {
        return get(SHOP_LAT);
    }

    public void setShopLat(double lat) {
        // String.valueOf gives the decimal form, e.g. 31.23 is stored as "31.23"; callers parse it
        // back themselves.
        put(SHOP_LAT, String.valueOf(lat));
    }

    /**
     * The longitude as decimal text, "" when none is stored.
     */
    public String getShopLng() {
        return get(SHOP_LNG);
    }

    public void setShopLng(double lng) {
        put(SHOP_LNG, String.valueOf(lng));
    }

    /**
     * True when the logged-in user is a merchant (user_type "2").
     */
    public boolean getIsBusiness() {
        // Only "1" is true, so both "0" and the unset "" read as false.
        return "1".equals(get(IS_BUSINESS));
    }

    public void setIsBusiness(boolean isBusiness) {
        put(IS_BUSINESS, isBusiness ? "1" : "0");
    }

    /**
     * Remembers the JPush alias and whether JPush has accepted it.
     */
    public void setJPushAlias(String alias, boolean set) {
        // Two separate writes with no transaction; each row is replaced on its own.
        put(JPUSH_ALIAS, alias);
        put(JPUSH_ALIAS_SET, set ? "1" : "0");
    }

    private SQLiteDatabase db() {
        return ZooerDbHelper.get(ZooerApp.getAppSelf()).getWritableDatabase();
    }

    private String get(String key) {
        Cursor cursor = db().query(ZooerSettingTable.TABLE_NAME, new String[]{ZooerSettingTable.VALUE},
                ZooerSettingTable.KEY + "=?", new String[]{key}, null, null, null);
        try {
            // No row gives null here, and a row with a NULL value also gives null from getString;
            // both end up as "".
            String value = cursor.moveToFirst() ? cursor.getString(0) : null;
            return value == null ? "" : value;
        } finally {
            cursor.close();
        }
    }

    private void put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(ZooerSettingTable.KEY, key);
        values.put(ZooerSettingTable.VALUE, value);
        // Replacing on the s_key primary key keeps one row per key.
        db().insertWithOnConflict(ZooerSettingTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
