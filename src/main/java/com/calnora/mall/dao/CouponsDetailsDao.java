/*
 * Fetches one coupon's details: wraps the coupon id in a request object and posts it through the
 * shared BaseModel path to the "shop/coupon/info" endpoint.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.CouponsDetailsRequest;

public class CouponsDetailsDao extends BaseModel {


	public CouponsDetailsDao(OnResponseCallback onResponseCallback) {
		super(onResponseCallback);

	}



	/**
	 * 获取优惠券详情
	 * 
	 * @param reqCode
	 */
	public void request(int couponid,int reqCode) {
		CouponsDetailsRequest request = new CouponsDetailsRequest();
		request.coupon_id = couponid;
		String url = "shop/coupon/info";
		// The result comes back through the callback given to the constructor, tagged with
		// reqCode.
		postRequest(url, request.encodeRequest(), reqCode);
	}
}
