/*
 * Holds a picture pair and a link. The empty-string field defaults are replaced by whatever the
 * constructor receives, including null, and the setters can change each value later.
 */
package com.calnora.mall.entity;

public class PushTaskPicBean {
    private String pic = ""; // 缩略图
    private String picshow = ""; // 大图
    private String link = "";

    public PushTaskPicBean(String pic, String picshow,String link) {
        this.pic = pic;
        this.picshow = picshow;
        this.link = link;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicshow() {
        return picshow;
    }

    public void setPicshow(String picshow) {
        this.picshow = picshow;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
