/*
 * Lists bonus detail rows with shop name, formatted time and price, colouring the price by
 * form_type. Holders are plain BaseViewHolder instances, and no context is stored.
 */
package com.calnora.mall.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.calnora.mall.json.response.MyBonusDeatilsResponse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class MyBonusDetailsAdapter extends BaseRecyclerAdapter<MyBonusDeatilsResponse.RowsBean> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_my_bonus_details_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int viewType, MyBonusDeatilsResponse.RowsBean rowsBean) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;


        viewHolder.setText(R.id.title_tv, rowsBean.shop_name)
                .setText(R.id.time_tv, TimeUtils.timeFormart("yyyy.MM.dd HH:mm",Long.parseLong(rowsBean.createtime)));
        // form_type "1" shows the price in black and any other value, including null, in #FF6908;
        // calling equals on the literal means a null form_type cannot throw.
        if ("1".equals(rowsBean.form_type)){
            viewHolder.setText(R.id.price_tv, "" + rowsBean.price).setTextColor(R.id.price_tv, Color.BLACK);
        }else {
            viewHolder.setText(R.id.price_tv, "" + rowsBean.price).setTextColor(R.id.price_tv, Color.parseColor("#FF6908"));
        }

    }


}
