/*
 * Registers a user alias with the push service through JPushInterface and handles the result in a
 * callback. On success, the alias is recorded locally as set. On a timeout, the same alias is
 * retried after 60 seconds on the main handler.
 */
package com.calnora.mall.jpush;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorbenia.framelib.utlis.HandlerUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.ui.QXApp;

import java.util.Set;

public class JPushUtils {
    public static void setAlias(String alias) {
        // A null or empty alias is rejected before any call to the push service, so the local
        // alias flag is not changed.
        if (TextUtils.isEmpty(alias)) {
            ZLog.d("JPushUtils", "JPush alias is null");
            return;
        }
        ZLog.d("JPushUtils", "alias:" + alias);

        ZLog.d("JPushUtils", "开始设置极光别名");
        JPushInterface.setAlias(QXApp.getAppSelf(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, final String alias, Set<String> tags) {
                ZLog.d("JPushUtils", "code:" + code);
                switch (code) {
                    // Code 0 is the only case that records the alias in SettingManager, which
                    // saves it together with the true flag.
                    case 0:
                        ZLog.d("JPushUtils", "Set tag and alias success");
                        // 极光设置别名成功，更新本地标识
                        SettingManager.getInstance().setJPushAlias(alias, true);
                        break;
                    // On timeout code 6002, setAlias is posted again after 60 * 1000 = 60000 ms.
                    // It uses the alias passed back to the callback, and this repeats for as long
                    // as timeouts keep coming back.
                    case 6002:
                        ZLog.d("JPushUtils", "Failed to set alias and tags due to timeout. Try again after 60s.");
                        HandlerUtils.getMainZooerHandler()
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAlias(alias);
                                    }
                                }, 60 * 1000);
                        break;
                    // Any other code is only logged. There is no retry, and the local alias flag
                    // stays as it was.
                    default:
                        ZLog.d("JPushUtils", "Failed with errorCode = " + code);
                }
            }
        });
    }
}
