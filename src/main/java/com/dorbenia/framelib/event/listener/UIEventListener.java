/*
 * Single-method callback that only receives messages whose what it was registered for.
 */
package com.dorbenia.framelib.event.listener;

import android.os.Message;

/**
 * Receives the messages sent through ZooerApp.getEventDispatcher() for the ids it registered with
 * the event controller.
 */
public interface UIEventListener {
    void handleUIEvent(Message msg);
}
