/*
 * Extends BaseRequestJson directly, so token starts null and callers must set it along with type.
 */
package com.calnora.mall.json.request;

public class WithdrawInfoRequest extends BaseRequestJson{

    public String token;
    public int type;
}
