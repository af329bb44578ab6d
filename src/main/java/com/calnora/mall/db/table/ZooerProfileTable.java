/*
 * Names the table that keeps the logged-in user's encoded profile as a single BLOB row.
 */
package com.calnora.mall.db.table;

/**
 * The logged-in user (UserInfoManager): one row holding UserInfo.encodeUserInfo().
 */
public class ZooerProfileTable {
    public static final String TABLE_NAME = "zooer_profile";
    /**
     * UserInfoManager only ever writes id 1 here, so its replace keeps one row.
     */
    public static final String ID = "p_id";
    public static final String DATA = "p_data";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER PRIMARY KEY, " + DATA + " BLOB)";
}
