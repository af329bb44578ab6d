/*
 * Feeds a grid of shop types, each cell showing an icon loaded by URI and the type's name. Tapping
 * the icon reports the type's id and name to the listener set through setOnItemButtonClick.
 */
package com.calnora.mall.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.srt.shangrentong.R;
import com.calnora.mall.json.response.ShopTypeResponse;

import java.util.List;

public class TotalMenuAdapter extends BaseAdapter  {

    private List<ShopTypeResponse.ShopType> shopTypes;
    private Context context;

    OnItemButtonClick mOnItemButtonClick;

    public TotalMenuAdapter(Context context, List<ShopTypeResponse.ShopType> shopTypes) {
        this.shopTypes = shopTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is held by reference, not copied, so changes to it show up after
        // notifyDataSetChanged.
        return shopTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return shopTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, and their child views are looked up again on each
        // call.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_gridview_item,parent,false);
        }

        SimpleDraweeView img_Icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
        TextView tv_Name = (TextView) convertView.findViewById(R.id.tv_username);
        img_Icon.setVisibility(View.VISIBLE);

        ShopTypeResponse.ShopType shopType = shopTypes.get(i);
        img_Icon.setImageURI(shopType.icon);
        if(shopType != null && !TextUtils.isEmpty(shopType.name)){
            tv_Name.setText(shopType.name);
        }

        // A new listener is attached on each bind; it reads mOnItemButtonClick at click time, so a
        // listener set after binding still receives clicks.
        img_Icon.setOnClickListener(v -> {
            if(mOnItemButtonClick != null){
                mOnItemButtonClick.onButtonClick(shopType.id,shopType.name);
            }
        });
        return convertView;
    }


    public interface OnItemButtonClick{
        void onButtonClick(int id, String name);

    }
    public void setOnItemButtonClick(OnItemButtonClick onItemButtonClick){
        mOnItemButtonClick = onItemButtonClick;
    }

}
