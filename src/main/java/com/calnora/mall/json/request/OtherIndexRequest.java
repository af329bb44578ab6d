package com.calnora.mall.json.request;

public class OtherIndexRequest extends BaseRequestJson {
    //获取类型 1单个商品 2范围商品  3  单个的商品用(?) 分开的商品  4选择所有商品
    public int type;
}
