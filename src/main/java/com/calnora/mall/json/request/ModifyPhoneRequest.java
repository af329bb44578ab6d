package com.calnora.mall.json.request;

/**
 * Holds the fields of a request that changes the phone number, using a mobile and code.
 */
public class ModifyPhoneRequest extends TokenRequestJson {
    public String mobile;
    public String code;

}
