/*
 * Groups three product calls that share one callback: the shop's own product details, the public
 * product details, and deleting a product. Each builds its own request type and posts to a
 * different endpoint.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.DelProductrRequest;
import com.calnora.mall.json.request.ProDeRequest;
import com.calnora.mall.json.request.ProDetailsRequest;
import com.calnora.mall.manager.UserInfoManager;

public class ProDetailsDao extends BaseModel {


	public ProDetailsDao(OnResponseCallback onResponseCallback) {
		super(onResponseCallback);

	}



	/**
	 * 获取商品详情
	 * 
	 * @param reqCode
	 */
	public void request(String id,int reqCode) {
		ProDetailsRequest request = new ProDetailsRequest();
		request.id = id;
		String url = "shop/product/info";
		postRequest(url, request.encodeRequest(), reqCode);
	}
	/**
	 * Same id as request(), but posts to the public "public/shop/product_info" endpoint with a
	 * ProDeRequest.
	 */
	public void reqDeuest(String id,int reqCode) {
		ProDeRequest request = new ProDeRequest();
		request.id = id;
		String url = "public/shop/product_info";
		postRequest(url, request.encodeRequest(), reqCode);
	}

    public void delProductRequest(String id,int reqCode) {
    	DelProductrRequest request = new DelProductrRequest();
    	request.id = id;
		// Only deletion attaches the login token explicitly; the other two calls send the id
		// alone.
		request.token = UserInfoManager.getInstance().getToken();
		String url = "shop/product/del";
		postRequest(url, request.encodeRequest(), reqCode);
    }
}
