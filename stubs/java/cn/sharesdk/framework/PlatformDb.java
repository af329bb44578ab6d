// Stand-in for ShareSDK's PlatformDb: the account data a platform keeps after sign-in (in memory here).
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final String platformName;
    /**
     * Kept only in memory, so sign-in data is lost with the process; ShareSDK stores it on the
     * device.
     */
    private final Map<String, String> data = new HashMap<>();

    public PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String get(String key) {
        return data.get(key);
    }

    public String getToken() {
        return data.get("token");
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    /** The platform's name (the SDK's own spelling). */
    public String getPlatformNname() {
        return platformName;
    }

    /** All stored fields as one JSON object. */
    public String exportData() {
        return new JSONObject(data).toString();
    }

    void clear() {
        data.clear();
    }
}
