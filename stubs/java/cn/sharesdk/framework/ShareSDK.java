// Stand-in for ShareSDK's ShareSDK: looks platforms up by name (only Wechat is known here).
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    /** The one instance of the named platform, or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        // Any name but Wechat gives null; ShareSDK knows every configured platform.
        if (p == null && Wechat.NAME.equals(name)) {
            p = new Wechat();
            platforms.put(name, p);
        }
        return p;
    }
}
