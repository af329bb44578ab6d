/*
 * Carries a message and an integer type, both fixed at construction; only the type can be read.
 */
package com.calnora.mall.event;

public class PartTimeEvent {
    private String message;

    private int type;

    public int getType() {
        return type;
    }

    public PartTimeEvent(String message, int type) {
        this.message = message;
        this.type = type;
    }
}
