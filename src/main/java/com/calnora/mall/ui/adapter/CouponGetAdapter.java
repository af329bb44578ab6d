/*
 * Shows answer index rows as coupon cards, each with a reward amount and a decorative background.
 * Tapping either the card background or the tv_get_meoney view opens AnswerActivity for that row.
 * onCreate inflates item_couponget into a HistoryHolder, and onBind sets the background, the text
 * and both click listeners.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.calnora.mall.json.response.AnswerIndexResponse;
import com.calnora.mall.ui.activity.AnswerActivity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

import java.util.Random;

public class CouponGetAdapter extends BaseRecyclerAdapter<AnswerIndexResponse.DataBean.RowsBean> {

    /**
     * Background choices; onBind picks one of these at random for each card.
     */
    private int[] arr = {R.drawable.coupon_get_one, R.drawable.coupon_get_two, R.drawable.coupon_get_three};
    private Context context;

    public CouponGetAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_couponget, parent, false);
        HistoryHolder holder = new HistoryHolder(context, view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, AnswerIndexResponse.DataBean.RowsBean item) {
        if (holder instanceof HistoryHolder) {
            HistoryHolder historyHolder = (HistoryHolder) holder;
            if (item == null) {
                return;
            }
            RelativeLayout rl_bg = historyHolder.findViewById(R.id.rl_bg);
            // A new Random picks index 0, 1 or 2 on every bind, so a card can change background
            // when it is rebound after scrolling.
            rl_bg.setBackgroundResource(arr[new Random().nextInt(arr.length)]);
            // A reward_price of "5" shows as "5元".
            historyHolder.setText(R.id.tv_money, item.getReward_price() + "元");
            rl_bg.setOnClickListener(view -> {
                Intent intent = new Intent(context, AnswerActivity.class);
                // Both extras receive the row's id. The listener is replaced on each bind and
                // captures that bind's item, so a recycled holder opens the row it currently
                // shows.
                intent.putExtra("id", item.getId());
                intent.putExtra("shopId", item.getId());
                context.startActivity(intent);
            });
            historyHolder.findViewById(R.id.tv_get_meoney).setOnClickListener(view -> {
                Intent intent = new Intent(context, AnswerActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("shopId", item.getId());
                context.startActivity(intent);
            });

        }
    }

    class HistoryHolder extends BaseViewHolder {


        public HistoryHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
