/*
 * Reads an integer status from the inherited contentJson. optInt gives 0 when the key is missing.
 */
package com.calnora.mall.json.response;

public class StatusResponse extends BaseResponseJson {
    public int status;
    @Override
    protected void parseCustom(String orig) {
        if(this.contentJson==null)
            return;
        this.status= contentJson.optInt("status");
    }
}
