/*
 * Holder, not a request body, pairing an upload's url with its local path and an isAdd marker.
 */
package com.calnora.mall.json.request;

public class UploadInfo {
    public String isAdd = "";
    public String url;
    public String localPath;
}
