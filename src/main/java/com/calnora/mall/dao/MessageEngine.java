/*
 * Fetches the user's message list from "public/message/index", sending the login token and the id
 * of the last message already held.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.MessageRequestJson;
import com.calnora.mall.manager.UserInfoManager;

public class MessageEngine extends BaseModel {
    public MessageEngine(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void sendRequest(String id, int requestCode) {
        MessageRequestJson json = new MessageRequestJson();
        json.token = UserInfoManager.getInstance().getToken();
        // last_id marks where the next batch starts; the caller passes the last id it already
        // shows.
        json.last_id = id;
        String url = "public/message/index";
        postRequest(url, json.encodeRequest(), requestCode);
    }
}
