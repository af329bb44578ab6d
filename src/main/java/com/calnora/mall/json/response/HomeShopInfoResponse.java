/*
 * Copies a single shop's details from the response content into public fields: string attributes,
 * two integer flags and a list of image strings. Each string is read with optString and then
 * normalized so that a JSON null becomes an empty string. A missing key already yields an empty
 * string, so these string fields never hold the text "null". If the content object is absent,
 * every field keeps its Java default and shop_images stays empty.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeShopInfoResponse extends BaseResponseJson {

	public String id;
	public String name;
	public String logo;
	public String city_name;
	public String area_name;
	public String address;
	public String door_address;
	public String longitude;
	public String latitude;
	public String score;
	public String mobile;
	public String desc;
	public String begin_business_time;
	public String end_business_time;
	public String cat_id;
	public int is_coll;
	public int business_status;
	public String cat_name;
	/**
	 * Filled in the order of the shop_images array, with each entry being the element's string
	 * form.
	 */
	public List<String> shop_images = new ArrayList<>();

	@Override
	protected void parseCustom(String jsonString) {
		if (contentJson == null) {
			return;
		}
		JSONObject obj = contentJson;
		id = obj.optString("id");
		// optString returns "null" for a JSON null value. This check and the ones like it below
		// map that to "", so {"name": null} leaves name as "" rather than "null".
		if ("null".equals(id)) {
			id = "";
		}
		name = obj.optString("name");
		if ("null".equals(name)) {
			name = "";
		}
		logo = obj.optString("logo");
		if ("null".equals(logo)) {
			logo = "";
		}
		city_name = obj.optString("city_name");
		if ("null".equals(city_name)) {
			city_name = "";
		}
		area_name = obj.optString("area_name");
		if ("null".equals(area_name)) {
			area_name = "";
		}
		address = obj.optString("address");
		if ("null".equals(address)) {
			address = "";
		}
		door_address = obj.optString("door_address");
		if ("null".equals(door_address)) {
			door_address = "";
		}
		longitude = obj.optString("longitude");
		if ("null".equals(longitude)) {
			longitude = "";
		}
		latitude = obj.optString("latitude");
		if ("null".equals(latitude)) {
			latitude = "";
		}
		score = obj.optString("score");
		if ("null".equals(score)) {
			score = "";
		}
		mobile = obj.optString("mobile");
		if ("null".equals(mobile)) {
			mobile = "";
		}
		desc = obj.optString("desc");
		if ("null".equals(desc)) {
			desc = "";
		}
		begin_business_time = obj.optString("begin_business_time");
		if ("null".equals(begin_business_time)) {
			begin_business_time = "";
		}
		end_business_time = obj.optString("end_business_time");
		if ("null".equals(end_business_time)) {
			end_business_time = "";
		}
		cat_id = obj.optString("cat_id");
		if ("null".equals(cat_id)) {
			cat_id = "";
		}
		// The integer fields have no null check because optInt already returns 0 for a missing,
		// null or non-numeric value.
		is_coll = obj.optInt("is_coll");
		cat_name = obj.optString("cat_name");
		if ("null".equals(cat_name)) {
			cat_name = "";
		}
		business_status=obj.optInt("business_status");
		JSONArray array=obj.optJSONArray("shop_images");
		if(array!=null){
			for (int i = 0; i < array.length(); i++) {
				shop_images.add(array.optString(i));
			}
		}
	}
}
