/*
 * Parses product details from the inherited contentJson into string fields and an image list, and
 * does nothing when contentJson is null.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ProDetailsResponse extends BaseResponseJson {

    public String price;
    public String cost_price;
    public String content;
    public String name;
    public String status;
    public String id;
    public String verity_status;//status：状态  0 待审核 1 审核通过 2未通过
    public String reason;
    public List<String> images = new ArrayList<>();
    public String show_images;
    @Override
    protected void parseCustom(String orig) {
        if (contentJson == null) return;
        // Each optString passes an empty-string fallback, so a missing key yields "" rather than
        // null.
        this.content = contentJson.optString("content", "");
        this.price = contentJson.optString("price", "");
        this.cost_price = contentJson.optString("cost_price", "");
        this.name = contentJson.optString("name", "");
        this.status = contentJson.optString("status", "");
        this.id = contentJson.optString("id", "");
        this.reason = contentJson.optString("reason", "");
        this.verity_status = contentJson.optString("verity_status", "");
        this.show_images = contentJson.optString("show_images", "");
        // images is only appended to, so a missing or empty array leaves it empty. A non-string
        // element is added in its text form through optString, so the number 5 becomes "5".
        JSONArray ary = contentJson.optJSONArray("images");
        if (ary != null && ary.length() > 0) {
            for (int i = 0; i < ary.length(); i++) {
                String item = ary.optString(i);
                images.add(item);
            }
        }
    }
}
