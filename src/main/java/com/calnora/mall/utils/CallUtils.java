/*
 * Hands a phone number to the system dialer through an ACTION_DIAL intent with a tel: Uri, so no
 * call permission is needed.
 */
package com.calnora.mall.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Phone calls.
 */
public class CallUtils {

    /**
     * Opens the dialer with the number filled in; the user starts the call.
     */
    public static void callToIphone(String phone, Activity activity) {
        // Empty numbers or a missing activity are silently ignored.
        if (TextUtils.isEmpty(phone) || activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
