/*
 * Carries a single integer type, set when the event is created.
 */
package com.calnora.mall.event;

public class WithdrawalAddTypeEvent {
    public WithdrawalAddTypeEvent(int type) {
        this.type = type;
    }

    public int type;
}
