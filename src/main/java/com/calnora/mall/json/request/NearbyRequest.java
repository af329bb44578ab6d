package com.calnora.mall.json.request;

import com.calnora.mall.manager.SettingManager;

/**
 * Holds the fields of a nearby listing request with category, sort, name filter, location and
 * paging. pagesize defaults to 10.
 */
public class NearbyRequest extends BaseRequestJson {
    //城市ID
    public String city = SettingManager.getInstance().getCurCityId();
    //分类ID
    public String cat;
    //    1距离优先 2 报名要求 3 吸引力指数
    public String distance_by;
    public int page;
    public String name;
    public String longitude;
    public String latitude;
    public int pagesize = 10;
}
