package com.calnora.mall.json.request;

/**
 * Holds the fields of a profile edit request. age is an int and the rest are strings.
 */
public class EditProfileRequest extends TokenRequestJson {
    public int age;
    public String nickname;
    public String portrait;
    public String sex;
}
