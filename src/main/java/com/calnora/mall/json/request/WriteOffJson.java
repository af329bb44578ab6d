/*
 * Token request writing off one coupon for a user, with both ids sent as strings.
 */
package com.calnora.mall.json.request;

public class WriteOffJson extends TokenRequestJson {

    public String  coupon_id;

    public String  user_id;
}
