/*
 * Parses one coupon's details: nine string fields from the content object, each turned from JSON
 * null into "", and a nested CouponInfoBean built from coupon_info. CouponInfoBean carries the
 * coupon's price, time and description strings, each with a non-empty default. It implements
 * Parcelable so it can be passed between Android components. Its parcel constructor and
 * writeToParcel must read and write the six strings in the same order.
 */
package com.calnora.mall.json.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MyCouponsDetailResponse extends BaseResponseJson {

	public String id;
	public String user_id;
	public String shop_id;
	public String coupon_id;
	public String qrcode;
	public String status;
	public String createtime;
	public String shop_name;
	public String shop_logo;
	public CouponInfoBean coupon_info;

	@Override
	protected void parseCustom(String jsonString) {
		if (contentJson == null) {
			return;
		}
		JSONObject obj = contentJson;
		id = obj.optString("id");
		if ("null".equals(id)) {
			id = "";
		}
		user_id = obj.optString("user_id");
		if ("null".equals(user_id)) {
			user_id = "";
		}
		shop_id = obj.optString("shop_id");
		if ("null".equals(shop_id)) {
			shop_id = "";
		}
		coupon_id = obj.optString("coupon_id");
		if ("null".equals(coupon_id)) {
			coupon_id = "";
		}
		qrcode = obj.optString("qrcode");
		if ("null".equals(qrcode)) {
			qrcode = "";
		}
		status = obj.optString("status");
		if ("null".equals(status)) {
			status = "";
		}
		createtime = obj.optString("createtime");
		if ("null".equals(createtime)) {
			createtime = "";
		}
		shop_name = obj.optString("shop_name");
		if ("null".equals(shop_name)) {
			shop_name = "";
		}
		shop_logo = obj.optString("shop_logo");
		if ("null".equals(shop_logo)) {
			shop_logo = "";
		}
		// Created even when coupon_info is absent. In that case its paseJson returns at once and
		// the bean keeps its field defaults.
		coupon_info=new CouponInfoBean();
		coupon_info.paseJson(obj.optJSONObject("coupon_info"));
	}

	public static class CouponInfoBean implements Parcelable {

		/**
		 * These defaults survive only when coupon_info is missing entirely. Once that object
		 * exists, a missing key is overwritten with "" by optString, and only a JSON null restores
		 * the default.
		 */
		public String full_price = "0";
		public String reduce_price = "0";
		public String start_time = "0";
		public String end_time = "0";
		public String ym_id = "0";
		public String desc = "【全场】通用";

		public CouponInfoBean() {
		}

		/**
		 * Reads the strings in the order writeToParcel writes them: full_price, reduce_price,
		 * start_time, end_time, ym_id, desc. Changing one side without the other would shift every
		 * value into the wrong field.
		 */
		protected CouponInfoBean(Parcel in) {
			full_price = in.readString();
			reduce_price = in.readString();
			start_time = in.readString();
			end_time = in.readString();
			ym_id = in.readString();
			desc = in.readString();
		}

		public void paseJson(JSONObject json) {
			if (json == null) {
				return;
			}
			full_price = json.optString("full_price");
			if ("null".equals(full_price)) {
				full_price = "0";
			}
			reduce_price = json.optString("reduce_price");
			if ("null".equals(reduce_price)) {
				reduce_price = "0";
			}
			start_time = json.optString("start_time");
			if ("null".equals(start_time)) {
				start_time = "0";
			}
			end_time = json.optString("end_time");
			if ("null".equals(end_time)) {
				end_time = "0";
			}
			ym_id = json.optString("ym_id");
			if ("null".equals(ym_id)) {
				ym_id = "0";
			}
			desc = json.optString("desc");
			if ("null".equals(desc)) {
				desc = "【全场】通用";
			}
		}

		@Override
		public int describeContents() {
			// Only plain strings are written, with no file descriptors, so no special content
			// flags are reported.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(full_price);
			dest.writeString(reduce_price);
			dest.writeString(start_time);
			dest.writeString(end_time);
			dest.writeString(ym_id);
			dest.writeString(desc);
		}

		/**
		 * Required by the Parcelable contract. Android uses it to rebuild beans from a Parcel and
		 * to allocate typed arrays of them.
		 */
		public static final Creator<CouponInfoBean> CREATOR = new Creator<CouponInfoBean>() {
			@Override
			public CouponInfoBean createFromParcel(Parcel in) {
				return new CouponInfoBean(in);
			}

			@Override
			public CouponInfoBean[] newArray(int size) {
				return new CouponInfoBean[size];
			}
		};
	}
}
