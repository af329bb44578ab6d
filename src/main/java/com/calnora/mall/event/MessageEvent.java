/*
 * Immutable payload posted on EventBus: both values are fixed in the constructor, and subscribers
 * branch on getType() to decide what getMessage() holds, if anything.
 */
package com.calnora.mall.event;

/**
 * EventBus event between screens. type 0/1: chosen questions as JSON (1 with an empty message: a
 * refresh), 2: pay password set, 3: payment done, close the screen.
 */
public class MessageEvent {
    private String message;

    private int type;

    public MessageEvent(String message, int type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
