/*
 * Names the SQLite table of received messages and the statement that creates it; MessageManager
 * reads and writes rows through these column names.
 */
package com.calnora.mall.db.table;

/**
 * Received messages (MessageManager). Rows are added oldest first, so a larger ROW_ID is a newer
 * message.
 */
public class ZooerMessageTable {
    public static final String TABLE_NAME = "zooer_message";
    public static final String ROW_ID = "_id";
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String SEND_TIME = "send_time";
    public static final String CREATE_TIME = "createtime";
    public static final String IS_READ = "isRead";
    public static final String TYPE = "type";
    public static final String ITEM_ID = "itemId";
    /**
     * The id column is UNIQUE, so a message whose id is already stored conflicts, and
     * MessageManager's CONFLICT_REPLACE turns that into a replace; AUTOINCREMENT keeps _id values
     * from being reused after deletes, so ordering by _id stays oldest to newest.
     */
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ID + " TEXT UNIQUE, " + TITLE + " TEXT, "
            + CONTENT + " TEXT, " + SEND_TIME + " INTEGER, " + CREATE_TIME + " INTEGER, "
            + IS_READ + " INTEGER, " + TYPE + " TEXT, " + ITEM_ID + " TEXT)";
}
