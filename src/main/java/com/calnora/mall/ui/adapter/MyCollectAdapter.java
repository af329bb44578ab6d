/*
 * Lists collected shops with logo, name, shortened address and distance. Rows are read from mDatas
 * in the RecyclerBaseAdapter base, and each row uses the fragment_nearby_item layout.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;

import com.srt.shangrentong.R;
import com.calnora.mall.json.response.MyCollectResponse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

import java.text.DecimalFormat;

public class MyCollectAdapter extends RecyclerBaseAdapter<MyCollectResponse.Collect> {


    public MyCollectAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        MyCollectResponse.Collect collect = mDatas.get(position);
        if (collect == null) {
            return;
        }
        String address = collect.address;
        // Addresses longer than six characters are cut to the first six plus "..", so a
        // 10-character address becomes 8 characters; a null address throws here.
        if (address.length() > 6) {
            address = address.substring(0, 6) + "..";
        }
        baseViewHolder.setImageUrl(R.id.nearby_item_shop, collect.logo)
                .setText(R.id.nearby_item_name, collect.name)
                .setText(R.id.nearby_item_area, address);

        //距离是整数时
        int distance = collect.distance;
        // The distance is in metres: below 100 it is shown as is, e.g. 85 → "85m"; otherwise it is
        // converted to kilometres with two decimals, e.g. 1234 → 1.234 → "1.23km" and 2500 →
        // "2.50km".
        if (distance < 100) {
            baseViewHolder.setText(R.id.nearby_item_km, distance + "m");
        } else {
            DecimalFormat fnum = new DecimalFormat("#.00");
            String dd = fnum.format((float) distance / 1000.0);
            baseViewHolder.setText(R.id.nearby_item_km, dd + "km");
        }

    }

    @Override
    protected int createContentView(int viewType) {
        return R.layout.fragment_nearby_item;
    }
}
