/*
 * Maps each message id to its own list of listeners; one listener may be registered under several
 * ids. A listener stays referenced until it is removed, so whatever registers should also remove.
 */
package com.dorbenia.framelib.event;

import android.os.Message;
import android.util.SparseArray;

import com.dorbenia.framelib.event.listener.UIEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the UI-event listeners by message id (msg.what). Used on the main thread only.
 */
public class UIEventController {
    private final SparseArray<List<UIEventListener>> listeners = new SparseArray<>();

    public void addUIEventListener(int what, UIEventListener listener) {
        List<UIEventListener> list = listeners.get(what);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(what, list);
        }
        // Adding the same listener twice for one id keeps one entry, so it gets each message once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeUIEventListener(int what, UIEventListener listener) {
        List<UIEventListener> list = listeners.get(what);
        if (list != null) {
            // An emptied list stays in the map; dispatch then walks it and calls nothing.
            list.remove(listener);
        }
    }

    /**
     * Hands msg to every listener registered for msg.what. A copy is walked, so a listener may
     * remove itself while handling.
     */
    public void dispatch(Message msg) {
        List<UIEventListener> list = listeners.get(msg.what);
        if (list == null) {
            return;
        }
        for (UIEventListener listener : new ArrayList<>(list)) {
            listener.handleUIEvent(msg);
        }
    }
}
