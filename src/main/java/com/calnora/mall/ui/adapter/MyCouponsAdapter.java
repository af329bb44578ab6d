/*
 * Binds coupon entities into a custom coupon view for each row and opens the coupon-code screen
 * when that row's use action fires. onCreate inflates the row layout and wraps it in the shared
 * holder. onBind pushes status, description, shop, prices and validity dates into the view, then
 * attaches a listener that carries the coupon's id.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.calnora.mall.entity.CouponsEntity;
import com.calnora.mall.ui.activity.signleactivity.CouponsCodeActivity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;
import com.calnora.mall.view.CouponsView;

public class MyCouponsAdapter extends BaseRecyclerAdapter<CouponsEntity> {
    /**
     * Context used only to launch the coupon-code activity from the row listener.
     */
    private Context mContext;

    public MyCouponsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons, parent, false);
        return new BaseViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, CouponsEntity data) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        CouponsView couponsView = (CouponsView) holder.findViewById(R.id.item_coupons);
        if (data == null) return;
        // Status 0 selects the true background variant; every other status gets the false variant,
        // including values this code does not otherwise handle.
        if (data.status == 0) {
            couponsView.setCouponsBg(true);
        } else {
            couponsView.setCouponsBg(false);
        }
        couponsView.setMyCouponsStatus(data.status);
        couponsView.setCouponsDesc(data.getDesc());
        couponsView.setCouponsShopName(data.shop_name, data.ym_id + "");
        couponsView.setCouponsPrice(data.reduce_price + "", data.full_price + "");
        // Start and end times are in seconds and are multiplied by 1000L, so the product is
        // computed as a long in milliseconds; 3000000 seconds times 1000 would already exceed the
        // int range.
        couponsView.setCouponsTime(TimeUtils.timeFormart_y_m_d(data.start_time*1000L), TimeUtils.timeFormart_y_m_d(data.end_time*1000L));
        //立即使用
        couponsView.setOnUserCouponListener(() -> {
            // The lambda captures this row's data, so the "id" extra is the id of the coupon bound
            // here, converted to a string.
            Intent code = new Intent(mContext, CouponsCodeActivity.class);
            Bundle b11 = new Bundle();
            b11.putString("id", data.id + "");
            code.putExtras(b11);
            mContext.startActivity(code);
        });
    }
}
