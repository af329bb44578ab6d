/*
 * Binds user beans into rows that show a portrait, a nickname and a formatted creation time; it
 * keeps no state of its own.
 */
package com.calnora.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.calnora.mall.json.response.UserMyFromUserBean;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

/**
 * 订单_兼职用户的适配器
 */
public class OrderPartTimeAdapter extends BaseRecyclerAdapter<UserMyFromUserBean.DataBean.UserBean> {
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parttime_user, parent, false);
        return new BaseViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, UserMyFromUserBean.DataBean.UserBean data) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        holder.setImageUrl( R.id.imv_head,data.getPortrait());
        holder.setText(R.id.tv_nickname,data.getNickname());
        // getCreatetime is passed straight to TimeUtils.timeFormart_s, so its unit and format are
        // whatever that helper expects; this code runs no null or empty check first.
        holder.setText(R.id.tv_createtime,TimeUtils.timeFormart_s(data.getCreatetime()));

    }
}
