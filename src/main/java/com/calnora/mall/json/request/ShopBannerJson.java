/*
 * Sends nothing beyond the token that TokenRequestJson fills in at construction.
 */
package com.calnora.mall.json.request;

public class ShopBannerJson extends TokenRequestJson{

}
