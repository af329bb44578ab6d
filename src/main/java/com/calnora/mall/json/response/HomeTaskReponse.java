/*
 * Parses a home-screen payload with four parts: a paged task list (a TaskList holding Task rows),
 * LunBoBean picture and link pairs from lun_bo, Packets prices from packets, and a total_price
 * string. parseCustom builds each part from the inherited contentJson and hands every nested
 * object to the paseJson of its bean, which fills its own fields and children. String fields that
 * arrive as JSON null become empty strings throughout. List entries are created even for
 * non-object elements, so each list's size matches the length of its source array.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTaskReponse extends BaseResponseJson {

	public TaskList task_list;
	public List<LunBoBean> lunBoList = new ArrayList<>();
	public List<Packets> packets = new ArrayList<>();
	public String total_price;

	@Override
	protected void parseCustom(String jsonString) {
		if (contentJson == null) {
			return;
		}
		JSONObject obj = contentJson;
		// task_list is created whenever content exists, so callers get an empty TaskList rather
		// than null when the key is missing, because its paseJson returns early on null.
		task_list = new TaskList();
		task_list.paseJson(obj.optJSONObject("task_list"));
		JSONArray array = obj.optJSONArray("lun_bo");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				LunBoBean lunBoBean = new LunBoBean();
				lunBoBean.paseJson(array.optJSONObject(i));
				lunBoList.add(lunBoBean);
			}
		}
		try {
			// Unlike the opt calls, getString throws when the key is missing. The exception is
			// only printed, total_price keeps its earlier value (null on a fresh instance), and
			// parsing goes on to packets.
			total_price = obj.getString("total_price");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray array2 = obj.optJSONArray("packets");
		if (array2 != null) {
			for (int i = 0; i < array2.length(); i++) {
				Packets task = new Packets();
				task.paseJson(array2.optJSONObject(i));
				packets.add(task);
			}
		}
	}

	/**
	 * Packets and LunBoBean are static, so they can be created without an outer instance. TaskList
	 * and Task are inner classes tied to their enclosing object.
	 */
	public static class Packets {
		public String price;

		public void paseJson(JSONObject json) {
			if (json == null) {
				return;
			}
			price = json.optString("price");
			if ("null".equals(price)) {
				price = "";
			}
		}
	}

	public static class LunBoBean {
		public String picurl;
		public String weburl;

		public void paseJson(JSONObject json) {
			if (json == null) {
				return;
			}
			picurl = json.optString("picurl");
			if ("null".equals(picurl)) {
				picurl = "";
			}
			weburl = json.optString("weburl");
			if ("null".equals(weburl)) {
				weburl = "";
			}
		}
	}

	public class TaskList {
		public String count;
		public int page;
		public int totalpage;
		public List<Task> tasks = new ArrayList<>();

		/**
		 * Reads count as text, page and totalpage as ints defaulting to 0, then one Task for each
		 * rows element. For example, rows of length 3 with one non-object entry still yields 3
		 * Tasks, one of them with all fields unset.
		 */
		public void paseJson(JSONObject json) {
			if (json == null) {
				return;
			}
			count = json.optString("count");
			if ("null".equals(count)) {
				count = "";
			}
			page = json.optInt("page");
			totalpage = json.optInt("totalpage");
			JSONArray array = json.optJSONArray("rows");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					Task task = new Task();
					task.paseJson(array.optJSONObject(i));
					tasks.add(task);
				}
			}
		}

		public class Task {
			public String id;
			public String status;
			public int is_get;
			public String shop_id;
			public String name;
			public String logo;
			public String reward_price;
			public String price;
			public String reduce_price;
			public String stock;
			public String coupon_name;
			public String distance;

			/**
			 * Fills every string field, putting "" in place of a JSON null. is_get is read with
			 * optInt, whose default is 0.
			 */
			public void paseJson(JSONObject json) {
				if (json == null) {
					return;
				}
				id = json.optString("id");
				if ("null".equals(id)) {
					id = "";
				}
				status = json.optString("status");
				if ("null".equals(status)) {
					status = "";
				}
				is_get = json.optInt("is_get");
				if ("null".equals(is_get)) {
					is_get = 0;
				}
				shop_id = json.optString("shop_id");
				if ("null".equals(shop_id)) {
					shop_id = "";
				}
				name = json.optString("name");
				if ("null".equals(name)) {
					name = "";
				}
				logo = json.optString("logo");
				if ("null".equals(logo)) {
					logo = "";
				}
				reward_price = json.optString("reward_price");
				if ("null".equals(reward_price)) {
					reward_price = "";
				}
				price = json.optString("price");
				if ("null".equals(price)) {
					price = "";
				}
				reduce_price = json.optString("reduce_price");
				if ("null".equals(reduce_price)) {
					reduce_price = "";
				}
				stock = json.optString("stock");
				if ("null".equals(stock)) {
					stock = "";
				}
				coupon_name = json.optString("coupon_name");
				if ("null".equals(coupon_name)) {
					coupon_name = "";
				}
				distance = json.optString("distance");
				if ("null".equals(distance)) {
					distance = "";
				}
			}
		}
	}
}
