/*
 * Submits a product form by copying fields from a ProductEntity into a ProductAddRequest and
 * posting it to "shop/product/add".
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.entity.ProductEntity;
import com.calnora.mall.json.request.ProductAddRequest;

public class ProductAddDao extends BaseModel {

	public ProductAddDao(OnResponseCallback onResponseCallback) {
		super(onResponseCallback);

	}

	/**
	 * 提交添加商品的数据
	 * @param reqCode
	 */
	public void request(ProductEntity entity, int reqCode) {
		ProductAddRequest request = new ProductAddRequest();
		request.name = entity.name;
		request.content = entity.content;
		request.cost_price = entity.price;
		request.price = entity.cost_price;
		request.status = entity.status;
		request.images=entity.images;
		// The entity's id is copied as-is, along with name, content, prices, status and images.
		request.id=entity.id;
		String url = "shop/product/add";
		postRequest(url, request.encodeRequest(), reqCode);
	}
}
