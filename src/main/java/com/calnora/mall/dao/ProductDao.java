/*
 * Loads the shop's product list by page and status from "shop/product/index". Two entry points
 * share that endpoint: one with a fixed page size, one with a caller-chosen size.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.ProductRequest;

public class ProductDao extends BaseModel {


    public ProductDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);

    }

    /**
     * 获取商品列表
     *
     * @param page
     * @param reqCode
     */
    public void request(int page, int status, int reqCode) {
        ProductRequest request = new ProductRequest();
        request.page = page;
        // Fixed size of 10, so page 2 covers items 11 to 20 when paging starts at 1.
        request.pagesize = 10;
        request.status = status;
        String url = "shop/product/index";
        postRequest(url, request.encodeRequest(), reqCode);
    }
    /**
     * Arguments are ordered status, page, pagesize, not page then status as in request(); swapping
     * them sends wrong values silently.
     */
    public void requestDao(int status,int page,int pagesize, int requestCode) {
        ProductRequest request = new ProductRequest();
        request.page = page;
        request.pagesize = pagesize;
        request.status = status;
        String url = "shop/product/index";
        postRequest(url, request.encodeRequest(), requestCode);
    }
}
