/*
 * Handles push-service broadcasts by matching the intent action against fixed action strings and
 * logging what each one carries. Every broadcast first has all of its extras turned into one text
 * dump by printBundle, whatever the action is. Only a received notification changes app state,
 * through MessageManager's dot display. Registration, custom message, opened notification, rich
 * push callback and connection changes are only logged, and any other action is logged as
 * unhandled.
 */
package com.calnora.mall.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.manager.MessageManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器，处理极光推送的广播
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are read once and used both for the full dump and for the typed lookups in
        // the branches below.
        Bundle bundle = intent.getExtras();
        ZLog.d("JPush", "[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The constant string is on the left of equals, so a null action does not throw here and
        // falls through to the unhandled branch.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            ZLog.d("JPush", "[JPushReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            ZLog.d("JPush", "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            ZLog.d("JPush", "[JPushReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the key is missing, so a notification without an ID
            // logs 0 and does not throw.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            ZLog.d("JPush", "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // This is the only branch that does more than log. Opening a notification does not
            // touch the dot.
            MessageManager.getInstanse().showDot(1);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            ZLog.d("JPush", "[JPushReceiver] 用户点击打开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            ZLog.d("JPush", "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // getBooleanExtra falls back to false when the extra is missing, so a missing value is
            // logged as disconnected.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            ZLog.d("JPush", "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            ZLog.d("JPush", "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key is read with a getter that matches the type of its value. The two known int and
        // boolean keys use typed getters, and every other key is read with getString.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra string is logged and skipped with continue, so it adds nothing to
                // the dump.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own line. For example, {"a":1,"b":"x"}
                    // gives "key:cn.jpush.android.EXTRA, value: [a - 1]" and then "[b - x]",
                    // because optString turns the number into text.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // When the JSON cannot be parsed, only an error is logged and this key adds
                    // nothing. The loop goes on with the remaining keys.
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Every entry starts with a newline, so the text begins with "\n", and a bundle with no
        // keys gives an empty string.
        return sb.toString();
    }

}
