/*
 * Caches the logged-in user and persists it as one encoded row (p_id 1) in ZooerProfileTable. The
 * first getUserInfo reads the row and sets loaded. After that, updateUserInfo and delUserInfo
 * change the table and the cached value together, so the table is read only once per instance.
 * getToken and isLogin derive from the cached user, and logging out also clears the merchant flag
 * in SettingManager.
 */
package com.calnora.mall.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorbenia.framelib.application.ZooerApp;
import com.calnora.mall.db.helper.ZooerDbHelper;
import com.calnora.mall.db.table.ZooerProfileTable;
import com.calnora.mall.entity.UserInfo;

/**
 * The logged-in user, kept in memory and stored encrypted (UserInfo.encodeUserInfo) in
 * ZooerProfileTable.
 */
public class UserInfoManager {
    private static final int PROFILE_ID = 1;
    private static volatile UserInfoManager instance;
    private UserInfo userInfo;
    /**
     * Set after the first load and on every write, so a null userInfo with loaded true means
     * logged out rather than not yet read.
     */
    private boolean loaded;

    private UserInfoManager() {
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when nobody is logged in.
     */
    public synchronized UserInfo getUserInfo() {
        if (!loaded) {
            Cursor cursor = db().query(ZooerProfileTable.TABLE_NAME, new String[]{ZooerProfileTable.DATA},
                    ZooerProfileTable.ID + "=?", new String[]{String.valueOf(PROFILE_ID)}, null, null, null);
            try {
                // No row means nobody is logged in, so the cache holds null.
                userInfo = cursor.moveToFirst() ? UserInfo.decodeUserInfo(cursor.getBlob(0)) : null;
            } finally {
                cursor.close();
            }
            loaded = true;
        }
        return userInfo;
    }

    /**
     * The login token, "" when nobody is logged in.
     */
    public String getToken() {
        UserInfo info = getUserInfo();
        // A missing user and a user without a token both give "", which isLogin treats as logged
        // out.
        return info == null || info.token == null ? "" : info.token;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public synchronized void updateUserInfo(UserInfo info) {
        // A null user is ignored; logging out goes through delUserInfo.
        if (info == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(ZooerProfileTable.ID, PROFILE_ID);
        values.put(ZooerProfileTable.DATA, info.encodeUserInfo());
        // The fixed id makes the replace overwrite the one profile row instead of adding another.
        db().insertWithOnConflict(ZooerProfileTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        userInfo = info;
        loaded = true;
    }

    /**
     * Logs out: forgets the user, who then counts as not a merchant.
     */
    public synchronized void delUserInfo() {
        db().delete(ZooerProfileTable.TABLE_NAME, null, null);
        userInfo = null;
        loaded = true;
        SettingManager.getInstance().setIsBusiness(false);
    }

    private SQLiteDatabase db() {
        return ZooerDbHelper.get(ZooerApp.getAppSelf()).getWritableDatabase();
    }
}
