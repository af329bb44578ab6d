/*
 * Banner data that can be passed through a Parcel. writeToParcel and the Parcel constructor handle
 * the same six fields in the same order.
 */
package com.calnora.mall.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerItem implements Parcelable {

    public String picture_url;

    public String to_url;

    /**
     * Defaults to 1 for items built with the no-arg constructor.
     */
    public int type = 1;

    public String image;

    public String picurl;

    public String weburl;

    public BannerItem(){}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other would shift every later value.
     */
    protected BannerItem(Parcel in) {
        picture_url = in.readString();
        to_url = in.readString();
        type = in.readInt();
        image = in.readString();
        picurl = in.readString();
        weburl = in.readString();
    }


    public static final Creator<BannerItem> CREATOR = new Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel in) {
            return new BannerItem(in);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picture_url);
        dest.writeString(to_url);
        dest.writeInt(type);
        dest.writeString(image);
        dest.writeString(picurl);
        dest.writeString(weburl);
    }
}
