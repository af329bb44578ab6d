/*
 * Holds the fields of an account info request. The token is read from UserInfoManager when the
 * object is built, and every other field starts as an empty string rather than null.
 */
package com.calnora.mall.json.request;

import com.calnora.mall.manager.UserInfoManager;

public class AccountInfoBean extends BaseRequestJson {
    public String token = UserInfoManager.getInstance().getToken();
    public String name = "";
    public String type = "";
    public String group_name = "";
    public String mobile = "";
    public String card = "";
    public String code = "";
}
