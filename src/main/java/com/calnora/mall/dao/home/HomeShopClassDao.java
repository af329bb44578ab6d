/*
 * Loads the home page's shop classes from the same "public/shop/shop_cat" endpoint that
 * ShopTypeDao calls, using its own request type.
 */
package com.calnora.mall.dao.home;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseModel;
import com.calnora.mall.json.request.HomeShopClassRequest;

public class HomeShopClassDao extends BaseModel {

    public HomeShopClassDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    /**
     * Posts an empty HomeShopClassRequest; the reply arrives at the callback under reqCode.
     */
    public void request(int reqCode) {
        HomeShopClassRequest request = new HomeShopClassRequest();
        String url = "public/shop/shop_cat";
        postRequest(url, request.encodeRequest(), reqCode);
    }


}
