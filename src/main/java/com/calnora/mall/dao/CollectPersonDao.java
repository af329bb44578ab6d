/*
 * Requests one page of the shop's collect_user list with a fixed page size, reporting through the
 * BaseModel callback.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.CollectPersonRequest;

public class CollectPersonDao extends BaseModel{
    public CollectPersonDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void request(int page,int target){
        CollectPersonRequest collectPersonRequest = new CollectPersonRequest();
        collectPersonRequest.page = page;
        // The page size is fixed at 10, so callers control only the page number.
        collectPersonRequest.pagesize = 10;

        postRequest("shop/home/collect_user",collectPersonRequest.encodeRequest(),target);
    }
}
