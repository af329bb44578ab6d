package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged request. form_type defaults to 0.
 */
public class MyPublicityRequest extends TokenRequestJson {
    public int page;
    public int pagesize;

    //0看个任务下的打赏，1看个虚拟人下的打赏
    public int form_type = 0;
}
