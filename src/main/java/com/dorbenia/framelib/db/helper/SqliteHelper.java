/*
 * Builds the schema from a list of table classes. onCreate runs each class's CREATE_SQL, and any
 * version change, up or down, drops every listed table and builds it again, so all stored rows are
 * lost. Constants are read by reflection, so a missing or mistyped one fails only when the
 * database is created or upgraded.
 */
package com.dorbenia.framelib.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates one table per class of getTables(), and on a version change drops them and creates
 * them again.
 * <p>
 * Table-class convention: every class returned by getTables() declares
 * <pre>
 *   public static final String TABLE_NAME = "...";   // the table's name
 *   public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (...)";
 * </pre>
 * plus, as it likes, constants for its column names.
 */
public abstract class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public abstract Class<?>[] getTables();

    public abstract int getDBVersion();

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> table : getTables()) {
            db.execSQL(constant(table, "CREATE_SQL"));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        recreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper throws on a downgrade unless this is overridden; here a downgrade wipes
        // and rebuilds like an upgrade.
        recreate(db);
    }

    private void recreate(SQLiteDatabase db) {
        for (Class<?> table : getTables()) {
            // IF EXISTS lets this run even when a listed table was never created, e.g. one added
            // in the new version.
            db.execSQL("DROP TABLE IF EXISTS " + constant(table, "TABLE_NAME"));
        }
        onCreate(db);
    }

    /**
     * The value of the public static String field name of table.
     */
    protected static String constant(Class<?> table, String name) {
        try {
            // getField finds only public fields, and get(null) reads a static one.
            return (String) table.getField(name).get(null);
        } catch (Exception e) {
            // A missing, non-public or non-static field, or one whose value is not a String, ends
            // up here as an IllegalStateException naming the class and the constant.
            throw new IllegalStateException(table.getName() + " needs public static final String " + name, e);
        }
    }
}
