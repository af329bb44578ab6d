/*
 * Names the key/value settings table and the statement that creates it.
 */
package com.calnora.mall.db.table;

/**
 * App settings as key/value rows (SettingManager).
 */
public class ZooerSettingTable {
    public static final String TABLE_NAME = "zooer_setting";
    public static final String KEY = "s_key";
    public static final String VALUE = "s_value";
    /**
     * s_key is the primary key, so each key has at most one row, which SettingManager's replace
     * overwrites.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + KEY + " TEXT PRIMARY KEY, " + VALUE + " TEXT)";
}
