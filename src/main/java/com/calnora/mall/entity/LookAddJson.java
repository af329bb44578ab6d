/*
 * Adds one public string id to the fields of TokenRequestJson.
 */
package com.calnora.mall.entity;

import com.calnora.mall.json.request.TokenRequestJson;

public class LookAddJson extends TokenRequestJson {

        public String id;

}
