/*
 * Binds coupon entities into rows of a list hosted by the coupon management screen, and decides
 * what tapping a row does. The constructor casts its context to that screen, and both onCreate and
 * the tap handler use that reference. The isSettingCoupon flag switches taps between two
 * behaviours. In picking mode, the tapped coupon is returned to the caller as JSON with result
 * code 101 and the screen closes. Otherwise, the add screen opens for that coupon.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.entity.CouponsEntity;
import com.calnora.mall.ui.activity.bussinessactivity.CouponsAddActivity;
import com.calnora.mall.ui.activity.bussinessactivity.CouponseManagerActivity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;
import com.calnora.mall.view.CouponsView;

/**
 * 优惠券管理adapter
 */
public class CouponsManagerAdapter extends BaseRecyclerAdapter<CouponsEntity> {

    public CouponseManagerActivity couponseManagerActivity;
    /**
     * Read when a row is tapped, not only when it is bound, so setting it changes the behaviour of
     * rows already on screen.
     */
    public boolean isSettingCoupon = false;

    public void setIsSettingCoupon(boolean isSettingCoupon) {
        this.isSettingCoupon = isSettingCoupon;
    }


    public CouponsManagerAdapter(Context context) {
        // Any context that is not the management screen throws ClassCastException here, so the
        // adapter can only be built by that activity.
        couponseManagerActivity = (CouponseManagerActivity) context;

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new HistoryHolder(couponseManagerActivity,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons, parent, false));

    }


    @Override
    public void onBind(RecyclerView.ViewHolder holder, int viewType, CouponsEntity entity) {
        if(entity==null){
            return;
        }
        HistoryHolder history = (HistoryHolder) holder;
        CouponsView couponsView = (CouponsView) history.findViewById(R.id.item_coupons);
        if (entity == null) {
            return;
        }
        // Status 1 gets one background and every other status gets the other; the tap handler
        // separately treats 2 as expired and 3 as used.
        if (entity.status == 1) {
            couponsView.setCouponsBg(true);
        } else {
            couponsView.setCouponsBg(false);
        }
        couponsView.setCouponsManagerStatus(entity.status);
        couponsView.setCouponsDesc(entity.getDesc());
        couponsView.setUserCouponVisible(View.GONE);
        // Concatenating with an empty string turns the numeric ym_id into the text the view
        // expects.
        couponsView.setCouponsShopName(entity.shop_name, entity.ym_id + "");
        couponsView.setCouponsPrice(entity.reduce_price + "", entity.full_price + "");
        // start_time and end_time are seconds; casting to long before multiplying by 1000 keeps
        // the milliseconds from overflowing int, e.g. 1,700,000,000 × 1000.
        couponsView.setCouponsTime(TimeUtils.timeFormart_y_m_d((long) entity.start_time * 1000),
                TimeUtils.timeFormart_y_m_d((long) entity.end_time * 1000));

        history.itemView.setOnClickListener(v -> {
            //设置优惠券
            if (isSettingCoupon) {
                // Expired (2) and used (3) coupons only show a toast and stay on screen; any other
                // status can be picked.
                if (entity.status == 2) {
                    ToastUtils.getInstance().show("已过期");
                    return;

                }
                if (entity.status == 3) {
                    ToastUtils.getInstance().show("已使用");
                    return;

                }
                Intent intent = new Intent();
                // The whole entity is serialized with Gson under "couponsEntity" so the caller can
                // rebuild it from the result intent.
                intent.putExtra("couponsEntity", new Gson().toJson(entity));
                couponseManagerActivity.setResult(101, intent);
                couponseManagerActivity.finish();
            } else {//管理优惠券

                Intent intent = new Intent(couponseManagerActivity, CouponsAddActivity.class);
                // The add screen receives type 2 together with the coupon id.
                intent.putExtra("type", 2);
                intent.putExtra("coupons_id", entity.id);
                couponseManagerActivity.startActivity(intent);
            }

        });
        if(isSettingCoupon){
            couponsView.setUserCouponVisible(View.GONE);
        }
    }

    class HistoryHolder extends BaseViewHolder {

        public HistoryHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
