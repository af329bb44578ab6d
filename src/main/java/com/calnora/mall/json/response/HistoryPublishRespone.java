/*
 * Parses a paged history list from the inherited contentJson into the page and totalpage counters,
 * plus one HistoryPublishEntity for each element of the rows array, appended to historyArry in
 * array order.
 */
package com.calnora.mall.json.response;

import com.calnora.mall.entity.HistoryPublishEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryPublishRespone extends BaseResponseJson {

	public int page;
	public int totalpage;
	/**
	 * Created once per instance and only ever appended to, so parsing twice into the same object
	 * adds the rows again.
	 */
	public List<HistoryPublishEntity> historyArry=new ArrayList<HistoryPublishEntity>();

	@Override
	protected void parseCustom(String jsonString) {
		if(contentJson==null){
			return;
		}
		JSONObject obj=contentJson;
		// optInt falls back to 0 when the key is missing or not numeric, so an empty response
		// reads as page 0 of 0.
		page=obj.optInt("page",0);
		totalpage=obj.optInt("totalpage",0);
		JSONArray array=obj.optJSONArray("rows");
		if(array!=null&&array.length()>0){
			for (int i = 0; i < array.length(); i++) {
				JSONObject json=array.optJSONObject(i);
				HistoryPublishEntity entity=new HistoryPublishEntity();
				// optJSONObject yields null for an element that is not an object, and that null is
				// what parase receives.
				entity.parase(json);
				if(entity!=null){
					historyArry.add(entity);
				}
			}
		}

	}

}
