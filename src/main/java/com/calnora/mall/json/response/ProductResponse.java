/*
 * Parses one page of products from the inherited contentJson: page, totalpage, and a list of
 * ProductEntity items that each fill themselves through parase.
 */
package com.calnora.mall.json.response;

import com.calnora.mall.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductResponse extends BaseResponseJson {
    public int page;
    public int totalpage;
    public List<ProductEntity> productArry = new ArrayList<>();

    @Override
    protected void parseCustom(String orig) {
        if (contentJson == null) return;
        // Missing paging keys default to 0.
        this.page = contentJson.optInt("page", 0);
        this.totalpage = contentJson.optInt("totalpage", 0);
        // Elements that are not objects are skipped, so productArry can be shorter than the array.
        // For example, three rows with one null give two items.
        JSONArray ary = contentJson.optJSONArray("rows");
        if (ary != null && ary.length() > 0) {
            for (int i = 0; i < ary.length(); i++) {
                JSONObject json = ary.optJSONObject(i);
                if (json != null) {
                    ProductEntity item = new ProductEntity();
                    item.parase(json);
                    productArry.add(item);
                }
            }
        }
    }
}
