/*
 * Token request changing the payment password, sending the old one alongside paypsw.
 */
package com.calnora.mall.json.request;

public class UpdatePayPswJson extends TokenRequestJson {
    /** 原密码*/
    public String old_psw;
    /** 新密码*/
    public String paypsw;
}
