/*
 * Token request naming one shop, whose id travels as a string.
 */
package com.calnora.mall.json.request;

public class ShopIDRequest extends TokenRequestJson{
    public String shop_id;
}
