/*
 * Lists home-page answer tasks as cards showing price, store name and coupon discount; tapping a
 * card opens the answer screen for that task. Holders are plain BaseViewHolder instances inflated
 * from item_indexpack_red.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.calnora.mall.json.response.HomeTaskReponse;
import com.calnora.mall.ui.activity.AnswerActivity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

/**
 * 首页答题赚--商家优惠
 */
public class HomeAnswerBitAdapter extends BaseRecyclerAdapter<HomeTaskReponse.TaskList.Task> {
    private Context context;

    public HomeAnswerBitAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indexpack_red, parent, false));
    }


    @Override
    public void onBind(RecyclerView.ViewHolder holder, int viewType, HomeTaskReponse.TaskList.Task task) {

        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // Amounts are shown with a 元 suffix; the task is not null-checked, so a null row throws
        // here.
        viewHolder.setText(R.id.tv_money, task.price + "元");
        viewHolder.setText(R.id.tv_storeName, task.name);
        viewHolder.setText(R.id.tv_coupon_price, "优惠券："+task.reduce_price + "元");

        // The listener is set on every bind and replaces the one on a recycled holder, so a tap
        // always uses the task bound last; it passes the task id as "id" and the shop id as
        // "shopId".
        viewHolder.findViewById(R.id.rl_item)
                .setOnClickListener(v -> {
                    Intent intent = new Intent(context, AnswerActivity.class);
                    intent.putExtra("id", task.id);
                    intent.putExtra("shopId", task.shop_id);
                    context.startActivity(intent);
                });
    }

}
