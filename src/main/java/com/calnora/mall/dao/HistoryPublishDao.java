/*
 * Loads one page of the personal center's publish history, filtered by status, by posting to
 * "shop/task/index".
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.HistoryPublishRequest;

public class HistoryPublishDao extends BaseModel {


    public HistoryPublishDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }


    /**
     * 个人中心发布历史
     *
     * @param page
     * @param reqCode
     */
    public void request(int page, int status, int reqCode) {
        HistoryPublishRequest request = new HistoryPublishRequest();
        request.page = page;
        // Page size is fixed at 10, so page 3 asks for items 21 to 30 if pages start at 1.
        request.pagesize = 10;
        request.status = status;
        String url = "shop/task/index";
        postRequest(url, request.encodeRequest(), reqCode);
    }


}
