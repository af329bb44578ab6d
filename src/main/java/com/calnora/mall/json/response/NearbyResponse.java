/*
 * Parses a nearby-shops reply from the inherited contentJson into a banner list and a paged shop
 * list. parseCustom does nothing when contentJson is null. Otherwise it builds a ShopListBean and
 * fills BannerBean entries, and each bean reads its own JSONObject through paseJson. Every
 * paseJson returns early on a null object, which leaves its fields at their defaults, and it turns
 * the text "null" into an empty string because optString can render a JSON null that way. The bean
 * classes are not static, so each instance belongs to an enclosing object and is created from
 * inside it.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyResponse extends BaseResponseJson {
    /**
     * Created empty at construction and only appended to, so it stays empty, not null, when the
     * reply has no banner array.
     */
    public List<BannerBean> banner=new ArrayList<>();
    public ShopListBean shop_list;
    @Override
    protected void parseCustom(String orig) {
        if(contentJson==null)
            return;
        JSONObject json= contentJson;
        // Assigned whenever contentJson exists, even if the "shop_list" key is missing. In that
        // case paseJson gets null, and the bean keeps an empty shops list, a null count and zero
        // pages.
        shop_list=new ShopListBean();
        shop_list.paseJson(json.optJSONObject("shop_list"));
        JSONArray banners=json.optJSONArray("banner");
        if(banners!=null){
            for(int i=0;i<banners.length();i++){
                BannerBean bean=new BannerBean();
                // A non-object element makes optJSONObject return null, so an empty BannerBean
                // with null fields is still added. A banner array of three items always yields
                // three beans.
                bean.paseJson(banners.optJSONObject(i));
                banner.add(bean);
            }
        }

    }
    public class BannerBean{
        public String picurl;
        public String weburl;
        public void paseJson(JSONObject json){
            if(json==null)
                return;
            picurl=json.optString("picurl");
            if("null".equals(picurl))
                picurl="";
            weburl=json.optString("weburl");
            if("null".equals(weburl))
                weburl="";
        }
    }
    public class ShopListBean{
        public List<Shop> shops=new ArrayList<>();
        public String count;
        public int page;
        public int totalpage;
        public void paseJson(JSONObject json){
            if(json==null)
                return;
            count=json.optString("count");
            if("null".equals(count))
                count="";
            // optInt gives 0 for a missing or non-numeric key, so a reply without paging reads as
            // page 0 of 0.
            page=json.optInt("page");
            totalpage=json.optInt("totalpage");
            JSONArray rows=json.optJSONArray("rows");
            if(rows!=null){
                for(int i=0;i<rows.length();i++){
                    Shop shop=new Shop();
                    // As with banners, a null row still adds an empty Shop, so shops.size() equals
                    // rows.length().
                    shop.paseJson(rows.optJSONObject(i));
                    shops.add(shop);
                }
            }
        }
        public class Shop{
            public String cat_name;
            public String id;
            public String address;
            public String area_name;
            public String business_status;
            public String cat_id;
            public String city_name;
            public String distance;
            public String latitude;
            public String logo;
            public String longitude;
            public String name;
            public String reward_price;
            public int task_nums;

            public String getReward_price() {
                return reward_price;
            }

            public int getTask_nums() {
                return task_nums;
            }

            /**
             * Fills each string field from the key of the same name. A missing key becomes an
             * empty string through optString's default, and the text "null" is also mapped to
             * empty, so after a call on a non-null object the string fields are non-null.
             */
            public void paseJson(JSONObject json){
                if(json==null)
                    return;
                cat_name=json.optString("cat_name");
                if("null".equals(cat_name))
                    cat_name="";
                id=json.optString("id");
                if("null".equals(id))
                    id="";
                name=json.optString("name");
                if("null".equals(name))
                    name="";
                logo=json.optString("logo");
                if("null".equals(logo))
                    logo="";
                cat_id=json.optString("cat_id");
                if("null".equals(cat_id))
                    cat_id="";
                city_name=json.optString("city_name");
                if("null".equals(city_name))
                    city_name="";
                area_name=json.optString("area_name");
                if("null".equals(area_name))
                    area_name="";
                address=json.optString("address");
                if("null".equals(address))
                    address="";
                longitude=json.optString("longitude");
                if("null".equals(longitude))
                    longitude="";
                latitude=json.optString("latitude");
                if("null".equals(latitude))
                    latitude="";
                distance=json.optString("distance");
                if("null".equals(distance))
                    distance="";
                business_status=json.optString("business_status");
                if("null".equals(business_status))
                    business_status="";
                reward_price = json.optString("reward_price");
                if ("null".equals(reward_price))
                    reward_price = "";
                // optInt yields 0 when task_nums is missing or not a number.
                task_nums = json.optInt("task_nums");
                if ("null".equals(task_nums))
                    task_nums = 0;
            }
        }
    }
}
