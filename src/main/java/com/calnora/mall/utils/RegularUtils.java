/*
 * Form input checks. The phone check hands all of its work to the frame library.
 */
package com.calnora.mall.utils;

import com.dorbenia.framelib.utlis.TextUtil;

/**
 * Format checks.
 */
public class RegularUtils {

    /**
     * A mainland mobile number, by the same rule as TextUtil.isMobileNO.
     */
    public static boolean isPhone(String phone) {
        return TextUtil.isMobileNO(phone);
    }
}
