/*
 * Carries an id plus the session token, read from UserInfoManager when the object is constructed.
 */
package com.calnora.mall.json.request;

import com.calnora.mall.manager.UserInfoManager;

public class SendMessage extends BaseRequestJson {
    public String token = UserInfoManager.getInstance().getToken();
    public String id;
}
