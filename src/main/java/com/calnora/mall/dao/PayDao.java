/*
 * Payment model holding only the callback; it sends no requests of its own.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;

public class PayDao extends BaseModel {


	public PayDao(OnResponseCallback onResponseCallback) {
		super(onResponseCallback);

	}
}
