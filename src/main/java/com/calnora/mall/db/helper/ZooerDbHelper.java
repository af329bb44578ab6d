/*
 * Defines the app's local SQLite database for settings, profile and message tables on top of
 * SqliteHelper. A single shared helper is created lazily through get(). The helper reports its
 * table classes and schema version to the base class through overrides.
 */
package com.calnora.mall.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorbenia.framelib.db.helper.SqliteHelper;
import com.calnora.mall.db.table.ZooerMessageTable;
import com.calnora.mall.db.table.ZooerProfileTable;
import com.calnora.mall.db.table.ZooerSettingTable;

public class ZooerDbHelper extends SqliteHelper {
	private static volatile SqliteHelper instance;
	private static final String DB_NAME = "zooer_yuema_user.db";
	/**
	 * Version 2 is both passed to the constructor and returned by getDBVersion; both must change
	 * together.
	 */
	private static final int DB_VERSION = 2;
	private static final Class<?>[] TABLESS = new Class<?>[] {
			ZooerSettingTable.class, ZooerProfileTable.class,ZooerMessageTable.class};

	/**
	 * Synchronized, so concurrent first calls create only one helper; later calls return it and
	 * ignore their context.
	 */
	public static synchronized SqliteHelper get(Context context) {
		if (instance == null) {
			instance = new ZooerDbHelper(context, DB_NAME, null, DB_VERSION);
		}
		return instance;
	}

	public ZooerDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, null, version);
	}


	@Override
	public Class<?>[] getTables() {
		return TABLESS;
	}

	@Override
	public int getDBVersion() {
		return DB_VERSION;
	}

}
