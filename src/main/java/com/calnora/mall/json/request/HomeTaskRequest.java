package com.calnora.mall.json.request;

import com.calnora.mall.manager.UserInfoManager;

/**
 * Holds the fields of the home task list request, with filters, sort options, location and the
 * user token.
 */
public class HomeTaskRequest extends BaseRequestJson {
    public int page;
    /**
     * pagesize defaults to 10000, so one page can return up to 10000 items unless a caller lowers
     * it.
     */
    public int pagesize = 10000;
    public String city;
    public String shop_name = "";
    //    1 男 2女
    public int sex;
    public int age;
    public int order_by;
    public String longitude;
    public String latitude;
    /**
     * The token is read once, when the request is built, so a later login change does not reach an
     * object that already exists.
     */
    public String token = UserInfoManager.getInstance().getToken();
    public String cat_id;
    public String distance_by;
}
