/*
 * Shows nearby shops with logo, name, city, a readable distance and three task icons. onBind first
 * writes the raw fields, then overwrites the distance text with a converted value and toggles the
 * icons from the shop's task count.
 */
package com.calnora.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.response.NearbyResponse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

import java.text.DecimalFormat;

public class NearbyAdapter extends BaseRecyclerAdapter<NearbyResponse.ShopListBean.Shop> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nearby_item, parent, false);
        return new BaseViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, NearbyResponse.ShopListBean.Shop data) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // The raw distance set at the end of this chain is always replaced by the conversion
        // below.
        holder.setImageUrl(R.id.nearby_item_shop, data.logo)
                .setText(R.id.nearby_item_name, data.name).setText(R.id.nearby_item_area, data.city_name)
                .setText(R.id.nearby_item_km, data.distance);
        //距离换算
        if (TextUtil.isEmpty(data.distance)) {
            holder.setText(R.id.nearby_item_km, "0m");
        } else {
            String km;
            // A non-empty distance must be an integer string, or Integer.parseInt throws
            // NumberFormatException.
            int dist = Integer.parseInt(data.distance);
            // Below 1000 the value is shown as metres unchanged, so 850 becomes "850m".
            if (dist < 1000) {
                holder.setText(R.id.nearby_item_km, dist + "m");
            } else {
                // From 1000 up, the value is divided into kilometres and formatted with two
                // decimals: 1234 gives 1.234 and then "1.23km", and 1500 gives "1.50km".
                double result = (float) dist / 1000.0;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                km = decimalFormat.format(result) + "km";
                holder.setText(R.id.nearby_item_km, km);
            }
        }
        // A task count of zero passes false for all three icon views; any other count, negative
        // included, passes true.
        if (data.getTask_nums() == 0) {
            holder.setINVisible(R.id.nearby_item_jiang, false);
            holder.setINVisible(R.id.nearby_item_quan, false);
            holder.setINVisible(R.id.nearby_item_dati, false);
        } else {
            holder.setINVisible(R.id.nearby_item_jiang, true);
            holder.setINVisible(R.id.nearby_item_quan, true);
            holder.setINVisible(R.id.nearby_item_dati, true);
        }

    }
}
