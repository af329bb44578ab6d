/*
 * Asks for one shop by numeric id, sending the caller's coordinates as doubles.
 */
package com.calnora.mall.json.request;

public class ShopDetailsRequest extends TokenRequestJson {
    public double latitude;
    public double longitude;
    public int shop_id;
}
