/*
 * Removes a collected user by posting that user's id to "shop/home/del_coll_user" through
 * BaseModel's post helper.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.DetetePersonRequest;

public class DeletePersonDao extends BaseModel {


	public DeletePersonDao(OnResponseCallback onResponseCallback) {
		super(onResponseCallback);

	}

	/**
	 * 删除收藏用户
	 *
	 * @param reqCode
	 */
	public void request(String id,int reqCode) {
		DetetePersonRequest request = new DetetePersonRequest();
		// The id is sent as given; nothing here checks it for null or empty.
		request.id = id;
		String url = "shop/home/del_coll_user";
		postRequest(url, request.encodeRequest(), reqCode);
	}
}
