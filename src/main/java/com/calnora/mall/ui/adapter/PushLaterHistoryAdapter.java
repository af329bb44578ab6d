/*
 * Shows published history entries with an image, a title, a summary of reward, coupon and
 * remaining stock, participant and view counts, and a panel driven by status. onCreate wraps rows
 * in the nested holder type, and onBind fills a row only when the holder is of that type and the
 * entry is non-null.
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
import com.calnora.mall.entity.HistoryPublishEntity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

/**
 * 推图后台发布的历史记录
 */
public class PushLaterHistoryAdapter extends BaseRecyclerAdapter<HistoryPublishEntity> {
    /**
     * Used both to inflate rows and to build the holder, in place of the parent's context.
     */
    private Context context;

    public PushLaterHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_later_home_item, parent, false);
        return new HistoryHolder(context, view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, HistoryPublishEntity data) {
        // Holders of any other type are left untouched.
        if (holder instanceof HistoryHolder) {
            HistoryHolder historyHolder = (HistoryHolder) holder;
            if (data != null) {
                if (data == null) return;
                historyHolder.setImageUrl(R.id.item_simple, TextUtil.isEmpty(data.getLogo()) ? "" : data.getLogo());
                historyHolder.setText(R.id.item_shop_name, TextUtil.isEmpty(data.getTitle()) ? "" : data.getTitle());
                // Builds one line from reward price, coupon name and stock, using "0.00", "无" and
                // "0" for empty values; for example, reward "5", no coupon and stock 3 give
                // "奖金：5元，优惠券:无，剩余3份".
                historyHolder.setText(R.id.item_shop_desc, "奖金：" + (TextUtil.isEmpty(data.getReward_price()) ? "0.00" : data.getReward_price()) + "元，优惠券:" + (TextUtil.isEmpty(data.getCoupon_name()) ? "无" : data.getCoupon_name()) + "，剩余" + (TextUtil.isEmpty(data.getStock() + "") ? "0" : data.getStock()) + "份");
                // An empty count leaves the text blank; otherwise "人" is appended, so "12" becomes
                // "12人".
                historyHolder.setText(R.id.item_person, TextUtil.isEmpty(data.getParticipants_nums()) ? "" : data.getParticipants_nums() + "人");
                historyHolder.setText(R.id.item_eyes, TextUtil.isEmpty(data.getLook_num()) ? "" : data.getLook_num() + "人");
                // Only status 1 makes history_rl visible; every other status hides it.
                if (data.getStatus() == 1) {
                    historyHolder.setVisible(R.id.history_rl, true);
                } else {
                    historyHolder.setVisible(R.id.history_rl, false);
                }
            }
        }
    }

    /**
     * Adds nothing to the shared holder, but it lets the instanceof test in onBind recognise rows
     * this adapter created.
     */
    class HistoryHolder extends BaseViewHolder {
        public HistoryHolder(Context context, View view) {
            super(context, view);
        }
    }
}
