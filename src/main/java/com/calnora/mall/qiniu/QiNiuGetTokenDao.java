/*
 * Requests a Qiniu upload token from the server's public/qiniu/getToken endpoint with an empty
 * body; the callback given at construction receives the reply.
 */
package com.calnora.mall.qiniu;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseModel;
import com.calnora.mall.json.request.EmptyRequestJson;

public class QiNiuGetTokenDao extends BaseModel {
	public QiNiuGetTokenDao(OnResponseCallback callback) {
		super(callback);
	}

	@Override
	protected void sendRequest(int tag) {
		postRequest("public/qiniu/getToken", new EmptyRequestJson().encodeRequest(), tag);

	}
}
