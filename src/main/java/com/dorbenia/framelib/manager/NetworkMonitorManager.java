/*
 * Keeps one process-wide instance holding the listener list and the last network seen. The
 * receiver is registered on the application context when the first listener arrives and
 * unregistered when the last one leaves. Each broadcast re-reads the active network and, if it
 * differs from the last, tells every listener which kind of change happened. ZooerApp must already
 * be created, since the context comes from getAppSelf.
 */
package com.dorbenia.framelib.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dorbenia.framelib.application.ZooerApp;
import com.dorbenia.framelib.net.APN;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity broadcasts while it has listeners and reports connect, change and
 * disconnect on the main thread.
 */
public class NetworkMonitorManager {

    public interface ConnectivityChangeListener {
        void onConnected(APN currentApn);

        void onConnectivityChanged(APN oldApn, APN newApn);

        void onDisconnected(APN lastConnectApn);
    }

    private static NetworkMonitorManager instance;

    private final List<ConnectivityChangeListener> listeners = new ArrayList<>();
    private APN lastApn;
    private BroadcastReceiver receiver;

    public static synchronized NetworkMonitorManager getInstance() {
        if (instance == null) {
            instance = new NetworkMonitorManager();
        }
        return instance;
    }

    public void addListener(ConnectivityChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (receiver == null) {
            Context context = ZooerApp.getAppSelf();
            // Recording the current network before registering means a broadcast for the unchanged
            // network compares equal and is dropped.
            lastApn = APN.current(context);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A receiver registered without a handler runs on the main thread, so
                    // listeners are called there.
                    onNetworkChanged(APN.current(context));
                }
            };
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void removeListener(ConnectivityChangeListener listener) {
        listeners.remove(listener);
        // lastApn is kept after unregistering and overwritten when a listener is next added.
        if (listeners.isEmpty() && receiver != null) {
            ZooerApp.getAppSelf().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public APN getCurrentApn() {
        return APN.current(ZooerApp.getAppSelf());
    }

    void onNetworkChanged(APN newApn) {
        APN oldApn = lastApn;
        // Same type and name means no listener is told anything.
        if (newApn.equals(oldApn)) {
            return;
        }
        lastApn = newApn;
        // Walking a copy lets a listener remove itself inside its callback.
        for (ConnectivityChangeListener listener : new ArrayList<>(listeners)) {
            // Trace: Wi-Fi to offline calls onDisconnected with the Wi-Fi APN; offline to mobile
            // calls onConnected; Wi-Fi to mobile calls onConnectivityChanged with both.
            if (!newApn.isConnected()) {
                listener.onDisconnected(oldApn);
            } else if (oldApn == null || !oldApn.isConnected()) {
                listener.onConnected(newApn);
            } else {
                listener.onConnectivityChanged(oldApn, newApn);
            }
        }
    }
}
