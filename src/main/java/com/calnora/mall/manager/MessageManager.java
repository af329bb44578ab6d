/*
 * Stores pushed messages in ZooerMessageTable and reads them back for the message list. Every
 * database method is synchronized on the one instance, and each call fetches the writable database
 * from ZooerDbHelper. Newest-first order comes only from _id: addMessage inserts a reply back to
 * front, and getAllData sorts by _id descending. Position-based updates rely on that same order,
 * while showDot only signals the UI and does not touch the table.
 */
package com.calnora.mall.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorbenia.framelib.application.ZooerApp;
import com.calnora.mall.db.helper.ZooerDbHelper;
import com.calnora.mall.db.table.ZooerMessageTable;
import com.calnora.mall.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The received messages, stored in ZooerMessageTable. Lists are newest first.
 */
public class MessageManager {
    private static volatile MessageManager instance;

    private MessageManager() {
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the lock.
     */
    public static MessageManager getInstanse() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * All stored messages, index 0 the newest.
     */
    public synchronized List<MessageInfo> getAllData() {
        List<MessageInfo> list = new ArrayList<>();
        // Sorting by _id descending gives newest first because rows are inserted oldest first; an
        // empty table yields an empty list, never null.
        Cursor cursor = db().query(ZooerMessageTable.TABLE_NAME, null, null, null, null, null,
                ZooerMessageTable.ROW_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                MessageInfo info = new MessageInfo();
                info.id = cursor.getString(cursor.getColumnIndex(ZooerMessageTable.ID));
                info.title = cursor.getString(cursor.getColumnIndex(ZooerMessageTable.TITLE));
                info.content = cursor.getString(cursor.getColumnIndex(ZooerMessageTable.CONTENT));
                info.send_time = cursor.getLong(cursor.getColumnIndex(ZooerMessageTable.SEND_TIME));
                info.createtime = cursor.getLong(cursor.getColumnIndex(ZooerMessageTable.CREATE_TIME));
                info.isRead = cursor.getInt(cursor.getColumnIndex(ZooerMessageTable.IS_READ));
                info.type = cursor.getString(cursor.getColumnIndex(ZooerMessageTable.TYPE));
                info.itemId = cursor.getString(cursor.getColumnIndex(ZooerMessageTable.ITEM_ID));
                list.add(info);
            }
        } finally {
            // Closed in finally, so a failing column read still releases the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * Stores a reply's messages, given newest first; a message already stored is replaced.
     */
    public synchronized void addMessage(List<MessageInfo> messages) {
        if (messages == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // Walks the list from the end so the oldest is inserted first: for a reply [C, B, A]
            // with C newest, A, B and C get rising _id values and getAllData returns C, B, A. A
            // replaced message is deleted and reinserted with a new _id, so it moves to the top,
            // and its stored read flag is overwritten by the incoming isRead.
            for (int i = messages.size() - 1; i >= 0; i--) {
                db.insertWithOnConflict(ZooerMessageTable.TABLE_NAME, null, toValues(messages.get(i)),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark endTransaction rolls everything back, so an exception in any
            // insert stores none of the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the message over the stored one with the same id.
     */
    public synchronized void updateMessage(MessageInfo info) {
        // Changes nothing when no stored row has this id; it never inserts.
        db().update(ZooerMessageTable.TABLE_NAME, toValues(info), ZooerMessageTable.ID + "=?", new String[]{info.id});
    }

    /**
     * Writes the message over the stored one at position of getAllData().
     */
    public synchronized void updateMessage(int position, MessageInfo info) {
        // Re-reads the whole list to turn the position into an id, so position must refer to the
        // same newest-first order the caller showed; an out-of-range position is ignored.
        List<MessageInfo> list = getAllData();
        if (position >= 0 && position < list.size()) {
            db().update(ZooerMessageTable.TABLE_NAME, toValues(info), ZooerMessageTable.ID + "=?",
                    new String[]{list.get(position).id});
        }
    }

    public synchronized void deleteMessage(String id) {
        db().delete(ZooerMessageTable.TABLE_NAME, ZooerMessageTable.ID + "=?", new String[]{id});
    }

    public synchronized int getUnReadCount() {
        // Counts every row whose flag is not 1, so a stored 0 counts as unread; for example, flags
        // 1, 0, 0 give 2.
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + ZooerMessageTable.TABLE_NAME
                + " WHERE " + ZooerMessageTable.IS_READ + "!=?", new String[]{"1"});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public synchronized void clearAll() {
        db().delete(ZooerMessageTable.TABLE_NAME, null, null);
    }

    /**
     * Shows (count > 0, event 1009) or hides (event 1010) the unread-message dot; 1009 also makes
     * an open message list fetch the new messages.
     */
    public void showDot(int count) {
        // Only dispatches an event and never reads the table, so the count comes from the caller,
        // for example from getUnReadCount().
        ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(count > 0 ? 1009 : 1010);
    }

    private ContentValues toValues(MessageInfo info) {
        ContentValues values = new ContentValues();
        values.put(ZooerMessageTable.ID, info.id);
        values.put(ZooerMessageTable.TITLE, info.title);
        values.put(ZooerMessageTable.CONTENT, info.content);
        values.put(ZooerMessageTable.SEND_TIME, info.send_time);
        values.put(ZooerMessageTable.CREATE_TIME, info.createtime);
        values.put(ZooerMessageTable.IS_READ, info.isRead);
        values.put(ZooerMessageTable.TYPE, info.type);
        values.put(ZooerMessageTable.ITEM_ID, info.itemId);
        return values;
    }

    private SQLiteDatabase db() {
        return ZooerDbHelper.get(ZooerApp.getAppSelf()).getWritableDatabase();
    }
}
