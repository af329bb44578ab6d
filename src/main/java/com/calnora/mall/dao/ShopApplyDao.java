/*
 * Submits a shop application by copying every field of an ApplyShopEntity into a ShopApplyRequest
 * and posting it to "shop/apply/apply_shop". The request mirrors the entity field for field, so a
 * new entity field needs a matching line here to reach the server.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.entity.ApplyShopEntity;
import com.calnora.mall.json.request.ShopApplyRequest;

public class ShopApplyDao extends BaseModel {

	public ShopApplyDao(OnResponseCallback onResponseCallback) {
		super(onResponseCallback);
	}

	/**
	 * 提交申请店铺的数据
	 * @param reqCode
	 */
	public void request(ApplyShopEntity entity, int reqCode) {
		ShopApplyRequest request = new ShopApplyRequest();
		request.name = entity.name;
		request.cat_id = entity.cat_id;
		request.type = entity.type;
		request.images = entity.images;
		request.realname = entity.realname;
		request.mobile = entity.mobile;
		request.province = entity.province;
		request.province_name = entity.province_name;
		request.city = entity.city;
		request.city_name = entity.city_name;
		request.area = entity.area;
		request.area_name = entity.area_name;
		request.address = entity.address;
		request.begin_business_time = entity.begin_business_time;
		request.end_business_time = entity.end_business_time;
		request.business_licence = entity.business_licence;
		request.business_image = entity.business_image;
		request.card_image_front = entity.card_image_front;
		request.card_image_opposite = entity.card_image_opposite;
		request.card_image = entity.card_image;
		// Coordinates become strings through String.valueOf, so a latitude of 30.5 is sent as
		// "30.5".
		request.latitude = String.valueOf(entity.latitude);
		request.longitude = String.valueOf(entity.longitude);
		request.desc = entity.desc;
		// The entity's id and door number are copied last, like the other fields.
		request.id=entity.id;
		request.door_number=entity.door_number;
		String url = "shop/apply/apply_shop";
		postRequest(url, request.encodeRequest(), reqCode);
	}



}
