package com.calnora.mall.json.request;

/**
 * Holds the fields of a bonus request that carries only an int type.
 */
public class MyBonusReqJson extends TokenRequestJson {

    public int type;
}
