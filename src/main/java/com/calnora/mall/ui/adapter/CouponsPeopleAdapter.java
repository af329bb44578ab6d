/*
 * Shows a read-only list of coupons taken from an answer-people detail response, each drawn by a
 * CouponsView in the item_peocoupons layout. onCreate inflates rows with the stored context.
 * onBind fills the view from the row bean and attaches no click handling.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.calnora.mall.json.response.AnswerPeoDetailRspose;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;
import com.calnora.mall.view.CouponsView;

public class CouponsPeopleAdapter extends BaseRecyclerAdapter<AnswerPeoDetailRspose.DataBean.CouponListBean.RowsBean> {

    private Context context;

    public CouponsPeopleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new HistoryHolder(context,LayoutInflater.from(context).inflate(R.layout.item_peocoupons, parent, false));
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, int viewType, AnswerPeoDetailRspose.DataBean.CouponListBean.RowsBean entity) {
        // Only holders created by this adapter are filled; any other holder type is left
        // untouched.
        if (holder instanceof HistoryHolder) {
            HistoryHolder history = (HistoryHolder) holder;
            CouponsView couponsView = (CouponsView) history.findViewById(R.id.item_peocoupons);
            if (entity == null) {
                return;
            }
            // Here status 0 selects the first background, unlike the management list, which keys
            // on status 1; the raw status is also passed to the view.
            if (entity.getStatus() == 0) {
                couponsView.setCouponsBg(true);
            } else {
                couponsView.setCouponsBg(false);
            }
            couponsView.setCouponsStatus(entity.getStatus());
            couponsView.setCouponsDesc(entity.getDesc());
            couponsView.setCouponsShopName(entity.getShop_name(), entity.getYm_id() + "");
            // The price values go to the view exactly as the getters return them, with no string
            // conversion here.
            couponsView.setCouponsPrice(entity.getReduce_price(), entity.getFull_price());
            // Seconds become milliseconds, with the cast to long applied before multiplying so
            // large timestamps do not overflow int.
            couponsView.setCouponsTime(TimeUtils.timeFormart_y_m_d((long) entity.getStart_time()*1000),
                    TimeUtils.timeFormart_y_m_d((long) entity.getEnd_time()*1000));

        }
    }

    class HistoryHolder extends BaseViewHolder {

        public HistoryHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
