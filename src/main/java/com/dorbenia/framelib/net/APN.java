/*
 * Immutable snapshot of one network, compared by type and name; NetworkMonitorManager relies on
 * this equality to ignore repeated broadcasts.
 */
package com.dorbenia.framelib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network: its type (ConnectivityManager.TYPE_*, -1 when offline) and name (the
 * access point's extra info, e.g. "cmnet" or a Wi-Fi SSID, when the system gives one).
 */
public class APN {
    public static final int TYPE_NONE = -1;

    private final int type;
    private final String name;

    public APN(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * The network that is connected now, or an APN of TYPE_NONE.
     */
    @SuppressWarnings("deprecation")
    public static APN current(Context context) {
        // NetworkInfo and getActiveNetworkInfo are deprecated on newer Android, hence the
        // suppressed warning.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network still connecting all count as
        // offline.
        if (info == null || !info.isConnected()) {
            return new APN(TYPE_NONE, null);
        }
        return new APN(info.getType(), info.getExtraInfo());
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return type != TYPE_NONE;
    }

    public boolean isWifi() {
        return type == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof APN)) {
            return false;
        }
        APN other = (APN) o;
        // Two offline snapshots are equal, since both have TYPE_NONE and a null name.
        return type == other.type && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: an offline snapshot gives -1 * 31 + 0 = -31.
        return type * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "APN{type=" + type + ", name=" + name + "}";
    }
}
