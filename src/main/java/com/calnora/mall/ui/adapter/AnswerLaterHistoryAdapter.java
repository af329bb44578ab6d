/*
 * Fills rows of an answer index list: logo image, title, a summary line of reward, coupon and
 * stock, view counts, and a status marker. onCreate inflates fragment_later_home_item into a
 * HistoryHolder and onBind writes each field, substituting a default where the value is empty.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.response.AnswerIndexResponse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class AnswerLaterHistoryAdapter extends BaseRecyclerAdapter<AnswerIndexResponse.DataBean.RowsBean> {


    private Context context;

    public AnswerLaterHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_later_home_item, parent, false);
        HistoryHolder holder = new HistoryHolder(context, view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, AnswerIndexResponse.DataBean.RowsBean item) {
        if (holder instanceof HistoryHolder) {
            HistoryHolder historyHolder = (HistoryHolder) holder;
            if (item != null) {
                if (item == null) {
                    return;
                }

                historyHolder.setImageUrl(R.id.item_simple, TextUtil.isEmpty(item.getLogo()) ? "" : item.getLogo());
                historyHolder.setText(R.id.item_shop_name, TextUtil.isEmpty(item.getTitle()) ? "" : item.getTitle());
                // With reward_price "5.00", an empty coupon_name and stock 3, the line reads
                // "奖金：5.00元，优惠券:无，剩余3份"; an empty reward becomes "0.00" and an empty coupon "无".
                historyHolder.setText(R.id.item_shop_desc, "奖金：" + (TextUtil.isEmpty(item.getReward_price()) ? "0.00" : item.getReward_price()) + "元，优惠券:" + (TextUtil.isEmpty(item.getCoupon_name()) ? "无" : item.getCoupon_name()) + "，剩余" + (TextUtil.isEmpty(String.valueOf(item.getStock())) ? "0" : item.getStock()) + "份");
                // Both item_person and item_eyes show look_num; for "12" each reads "12人", and an
                // empty value clears both.
                historyHolder.setText(R.id.item_person, TextUtil.isEmpty(item.getLook_num()) ? "" : item.getLook_num() + "人");
                historyHolder.setText(R.id.item_eyes, TextUtil.isEmpty(item.getLook_num()) ? "" : item.getLook_num() + "人");
                // history_rl is set visible or hidden on every bind so a recycled row does not
                // keep the previous row's state; only status "1" shows it.
                if (item.getStatus().equals("1")) {
                    historyHolder.setVisible(R.id.history_rl, true);
                } else {
                    historyHolder.setVisible(R.id.history_rl, false);
                }
            }

        }
    }
    class HistoryHolder extends BaseViewHolder {


        public HistoryHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
