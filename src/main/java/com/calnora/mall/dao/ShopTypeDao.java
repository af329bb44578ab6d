/*
 * Fetches the list of shop categories from "public/shop/shop_cat", sending a request with no
 * fields.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.EmptyRequestJson;

public class ShopTypeDao extends BaseModel {


    public ShopTypeDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);

    }

    /**
     * 获取店铺类型
     *
     * @param reqCode
     */
    public void request(int reqCode) {
        // EmptyRequestJson carries no parameters, so only the shared fields added by encoding are
        // sent.
        EmptyRequestJson request = new EmptyRequestJson();
        String url = "public/shop/shop_cat";
        postRequest(url, request.encodeRequest(), reqCode);
    }
}
