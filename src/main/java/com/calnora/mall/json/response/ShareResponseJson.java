/*
 * Reads the group_id string from the inherited contentJson and leaves it null when contentJson is
 * null.
 */
package com.calnora.mall.json.response;

public class ShareResponseJson extends BaseResponseJson{
    public String group_id;

    @Override
    protected void parseCustom(String orig) {
        if(this.contentJson==null)
            return;
        this.group_id= contentJson.optString("group_id");
    }
}
