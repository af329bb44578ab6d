/*
 * Fetches coupon data: the shop's published coupon list, a user's coupons split into two endpoints
 * by type, and one coupon's details. Both list requests use a fixed page size of 10, and all
 * replies reach the BaseModel callback.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.CouponsRequest;
import com.calnora.mall.json.request.IDRequest;

public class CouponsDao extends BaseModel{
    public CouponsDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    /**
     * 发布优惠券
     *
     * @param page
     * @param target
     */
    public void publish(int page, int target) {
        CouponsRequest couponsRequest = new CouponsRequest();
        couponsRequest.page = page;
        // Fixed page size of 10, as in userCoupons below.
        couponsRequest.pagesize = 10;

        postRequest("shop/coupon/index", couponsRequest.encodeRequest(), target);
    }

    /**
     * 我的优惠券
     *
     * @param page
     * @param target
     */
    public void userCoupons(int page, int type, int target) {
        CouponsRequest couponsRequest = new CouponsRequest();
        couponsRequest.page = page;
        couponsRequest.pagesize = 10;
        String url = "user/user/myCoupon";
        // Only type 2 selects the myCoupon_no endpoint; any other value, such as 1 or 0, uses
        // myCoupon.
        if (type == 2) {
            url = "user/user/myCoupon_no";
        }
        postRequest(url, couponsRequest.encodeRequest(), target);
    }

    public void couponDetail(String id, int target) {
        IDRequest idRequest = new IDRequest();
        idRequest.id = id;

        postRequest("user/user/coupon_info", idRequest.encodeRequest(), target);
    }
}
