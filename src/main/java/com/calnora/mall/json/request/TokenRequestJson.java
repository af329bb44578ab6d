/*
 * Base for requests that need the session token, copied from UserInfoManager as each instance is
 * built.
 */
package com.calnora.mall.json.request;

import com.calnora.mall.manager.UserInfoManager;

public class TokenRequestJson extends BaseRequestJson {
    public String token = UserInfoManager.getInstance().getToken();
}
