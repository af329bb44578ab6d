/*
 * Mutable holder of share content that Android can pass between components as a Parcelable.
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * that same order. CREATOR is how the platform rebuilds single instances and arrays. Most strings
 * default to empty or a fixed URL; platformToShare starts as null.
 */
package com.calnora.mall.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {


    //分享标题
    public String shareTitle = "";
    //标题链接
    public String shareTitleUrl = "http://www.mall.example/";
    //描述
    public String shareText = "";
    //本地图片地址
    public String imgPath = "";
    //分享图片网络路径
    public String imgUrl = "";
    //链接
    public String wxUrl = "http://www.mall.example/";
    //评论编辑页面的默认文本，可选
    public String comment = "";
    //网站名称
    public String site = "";
    //网站链接
    public String siteUrl = "http://www.mall.example/";
    //是否显示分享内容编辑控件   false ：隐藏
    public boolean showContentEdit = true;
    //分享的平台
    public String platformToShare;

    public ShareInfo() {
    }


    /**
     * Reads must follow writeToParcel's order exactly; moving or adding a field on one side only
     * shifts every later value into the wrong field.
     */
    protected ShareInfo(Parcel in) {
        shareTitle = in.readString();
        shareTitleUrl = in.readString();
        shareText = in.readString();
        imgPath = in.readString();
        imgUrl = in.readString();
        wxUrl = in.readString();
        comment = in.readString();
        site = in.readString();
        siteUrl = in.readString();
        // The boolean travels as a byte: 1 reads back true and 0 false.
        showContentEdit = in.readByte() != 0;
        platformToShare = in.readString();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(shareTitleUrl);
        dest.writeString(shareText);
        dest.writeString(imgPath);
        dest.writeString(imgUrl);
        dest.writeString(wxUrl);
        dest.writeString(comment);
        dest.writeString(site);
        dest.writeString(siteUrl);
        dest.writeByte((byte) (showContentEdit ? 1 : 0));
        dest.writeString(platformToShare);
    }


}
