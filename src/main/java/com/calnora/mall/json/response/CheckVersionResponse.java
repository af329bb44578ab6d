/*
 * Update-check response read from data, and Parcelable so Android can pass it between components.
 * Only the fields declared here travel through the parcel; code, msg, action and contentJson from
 * the base class are not written.
 */
package com.calnora.mall.json.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckVersionResponse extends BaseResponseJson implements Parcelable {

    // 客户端类型
    public int type;
    // 更新地址
    public String down_url;
    // 更新标题
    public String title;
    // 描述
    public String desc;
    // 更新验证串
    public String check_key;
    // 版本号
    public int version_code;
    // 版本
    public String version_name;
    // 更新类型
    public int update_type;
    //时间
    public long createtime;

    public String size;

    @Override
    protected void parseCustom(String jsonStr) {
        // With no data object, all fields keep their defaults: 0 for numbers and null for strings.
        if (contentJson == null) return;
        type = contentJson.optInt("type");
        version_code = contentJson.optInt("version_code");
        update_type = contentJson.optInt("update_type");
        down_url = contentJson.optString("down_url");
        title = contentJson.optString("title");
        desc = contentJson.optString("desc");
        check_key = contentJson.optString("check_key");
        version_name = contentJson.optString("version_name");
        // createtime is read as a long and the other numbers as ints, each 0 when missing.
        createtime = contentJson.optLong("createtime");
        size = contentJson.optString("size");
    }

    /**
     * The explicit no-arg constructor is needed because the Parcel constructor below would
     * otherwise be the only one.
     */
    public CheckVersionResponse() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. Adding a
        // field means adding it at the same position in both.
        dest.writeInt(this.type);
        dest.writeString(this.down_url);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.check_key);
        dest.writeInt(this.version_code);
        dest.writeString(this.version_name);
        dest.writeInt(this.update_type);
        dest.writeLong(this.createtime);
        dest.writeString(this.size);
    }

    protected CheckVersionResponse(Parcel in) {
        this.type = in.readInt();
        this.down_url = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.check_key = in.readString();
        this.version_code = in.readInt();
        this.version_name = in.readString();
        this.update_type = in.readInt();
        this.createtime = in.readLong();
        this.size = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<CheckVersionResponse> CREATOR = new Parcelable.Creator<CheckVersionResponse>() {
        @Override
        public CheckVersionResponse createFromParcel(Parcel source) {
            return new CheckVersionResponse(source);
        }

        @Override
        public CheckVersionResponse[] newArray(int size) {
            return new CheckVersionResponse[size];
        }
    };
}
