/*
 * Token response that reads the upload token and the storage base url from the content JSON,
 * leaving both null when there is no content.
 */
package com.calnora.mall.qiniu;

import com.calnora.mall.json.response.BaseResponseJson;

public class QiNiuToken extends BaseResponseJson {
	protected String token;// 上传token
	protected String url;// 七牛地址

	@Override
	protected void parseCustom(String json) {
		if (contentJson == null) {
			return;
		}
		token = contentJson.optString("token");
		url = contentJson.optString("url");
	}

}
