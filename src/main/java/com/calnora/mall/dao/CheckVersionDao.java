/*
 * Asks the server whether an update exists by posting the app version code from Global, with type
 * 1, to the update check endpoint.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.CheckVersionRequest;
import com.calnora.mall.ui.Global;

public class CheckVersionDao extends BaseModel {

    private String url = "public/update/checkVersion";

    public CheckVersionDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    /**
     * Overrides BaseModel's empty sendRequest hook and widens it to public.
     */
    public void sendRequest(int target){
        CheckVersionRequest checkVersionRequest = new CheckVersionRequest();
        checkVersionRequest.version_code = Global.getAppVersionCode();
        checkVersionRequest.type = 1;
        postRequest("public/update/checkVersion",checkVersionRequest.encodeRequest(),target);
    }
}
