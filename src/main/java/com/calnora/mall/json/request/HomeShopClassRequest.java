package com.calnora.mall.json.request;

/**
 * Request body with no fields of its own beyond BaseRequestJson.
 */
public class HomeShopClassRequest extends BaseRequestJson {
}
