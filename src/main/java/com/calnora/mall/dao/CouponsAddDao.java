/*
 * Creates a coupon by copying the caller's threshold price, reduction, start and end times and
 * description into one request for shop/coupon/add.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.CouponsAddRequest;

public class CouponsAddDao extends BaseModel {
    public CouponsAddDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void request(String full_price,String reduce_price,String start_time,String end_time,String desc,int target){
        // All values are Strings passed through unchanged; dates and prices are not parsed or
        // checked here.
        CouponsAddRequest coupons = new CouponsAddRequest();
        coupons.end_time = end_time;
        coupons.start_time = start_time;
        coupons.full_price = full_price;
        coupons.reduce_price = reduce_price;
        coupons.desc = desc;
        postRequest("shop/coupon/add",coupons.encodeRequest(),target);
    }
}
