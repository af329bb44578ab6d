/*
 * Token request changing the login password, sending the old and new values.
 */
package com.calnora.mall.json.request;

public class UpdateUserPswJson extends TokenRequestJson {
    /**旧密码*/
    public String old_psw;
    /**新密码*/
    public String new_psw;
}
