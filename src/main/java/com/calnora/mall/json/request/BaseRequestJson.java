/*
 * Base class whose encodeRequest turns a request bean into its JSON body.
 */
package com.calnora.mall.json.request;

import com.google.gson.Gson;

/**
 * Base of the request beans: all public fields, inherited ones included, become the JSON body.
 */
public class BaseRequestJson {

    /**
     * Gson drops null fields, so a field set to null is left out of the request.
     */
    public String encodeRequest() {
        // A default Gson on each call applies no naming policy, so the JSON keys are the Java
        // field names as written.
        return new Gson().toJson(this);
    }
}
