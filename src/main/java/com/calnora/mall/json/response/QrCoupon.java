/*
 * Holds a user id and a user coupon id as public strings.
 */
package com.calnora.mall.json.response;

public class QrCoupon {

    public String user_id;
    public String user_coupon_id;


}
