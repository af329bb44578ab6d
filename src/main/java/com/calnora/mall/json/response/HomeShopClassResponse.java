/*
 * Turns the data array of the response content into a list of ShopClass id and name pairs, one for
 * each array element, in the same order.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeShopClassResponse extends BaseResponseJson {

	public List<ShopClass> list = new ArrayList<ShopClass>();

	@Override
	protected void parseCustom(String jsonString) {
		if (contentJson == null) {
			return;
		}
		JSONArray array = contentJson.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ShopClass shopClass = new ShopClass();
				// A non-object element gives null, which paseJson ignores, so the list still gets
				// an entry whose id and name stay null.
				shopClass.paseJson(array.optJSONObject(i));
				list.add(shopClass);
			}
		}
	}

	public class ShopClass {
		public String id;
		public String name;

		public void paseJson(JSONObject json) {
			if (json == null) {
				return;
			}
			id = json.optString("id");
			// optString renders a JSON null as the text "null", and an id with that text becomes
			// "0". A missing key already gives an empty string.
			if("null".equals(id)){
				id="0";
			}
			name = json.optString("name");
			if("null".equals(name)){
				name="";
			}
		}
	}
}
