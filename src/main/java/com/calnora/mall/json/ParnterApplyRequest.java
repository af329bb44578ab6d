/*
 * Holds the fields of a partner application request, including two card image values, which
 * callers fill before the request is sent.
 */
package com.calnora.mall.json;

import com.calnora.mall.json.request.BaseRequestJson;

public class ParnterApplyRequest extends BaseRequestJson {
    public String token;
    public String mobile;
    public String code;
    public String name;
    public String card_image_front;
    public String card_image_opposite;
}
