/*
 * Renders each row bean as its description, its formatted creation time and a signed price. The
 * row's type string chooses both the sign and the colour of the price.
 */
package com.calnora.mall.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.calnora.mall.json.response.PublicityRes;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class MyPublicityAdapter extends BaseRecyclerAdapter<PublicityRes.DataBean.RowsBean>{

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_pulicitydetails_item, parent, false);
        return new BaseViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, PublicityRes.DataBean.RowsBean data) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // createtime must be a numeric string. Long.parseLong throws NumberFormatException on
        // empty or non-numeric text, and that exception stops the bind.
        holder.setText(R.id.title_tv , data.getDesc())
                .setText(R.id.time_tv, TimeUtils.timeFormart("yyyy.MM.dd HH:mm", Long.parseLong(data.getCreatetime())));
        // Calling "1".equals(...) keeps a null type from throwing. Type "1" shows "+price" in
        // black; any other value, null included, shows "-price" in the parsed colour, so price
        // "5.00" becomes "-5.00".
        if ("1".equals(data.getType())) {
            holder.setText(R.id.price_tv, "+" + data.getPrice()).setTextColor(R.id.price_tv, Color.BLACK);
        } else {
            holder.setText(R.id.price_tv, "-" + data.getPrice()).setTextColor(R.id.price_tv, Color.parseColor("#DD281F"));
        }
    }
}
