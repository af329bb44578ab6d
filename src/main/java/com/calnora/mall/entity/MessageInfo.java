/*
 * Plain holder for one message; its public fields map one to one onto the ZooerMessageTable
 * columns that MessageManager.toValues writes.
 */
package com.calnora.mall.entity;

/**
 * One push message, as shown in the message list and stored in ZooerMessageTable.
 */
public class MessageInfo {
    public String id;
    public String title;
    public String content;
    /**
     * Seconds.
     */
    public long send_time;
    public long createtime;
    /**
     * 1 means read.
     */
    public int isRead;
    public String type;
    public String itemId;

    public MessageInfo() {
    }
}
