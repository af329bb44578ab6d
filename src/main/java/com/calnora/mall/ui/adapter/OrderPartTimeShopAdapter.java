/*
 * Shows shop rows with logo, name, city, a converted distance and three task icons. It uses the
 * same layout ids and distance rules as the nearby shop list but reads its fields through getters.
 * The distance is first written as raw text and then replaced by the converted value.
 */
package com.calnora.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.response.UserMyFromShopBean;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

import java.text.DecimalFormat;

public class OrderPartTimeShopAdapter extends BaseRecyclerAdapter<UserMyFromShopBean.DataBean.RowsBean>{
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parttime_shop, parent, false);
        return new BaseViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, UserMyFromShopBean.DataBean.RowsBean data) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        holder.setImageUrl(R.id.nearby_item_shop, data.getLogo())
                .setText(R.id.nearby_item_name, data.getName()).setText(R.id.nearby_item_area, data.getCity_name())
                .setText(R.id.nearby_item_km, data.getDistance());
        //距离换算
        if (TextUtil.isEmpty(data.getDistance())) {
            holder.setText(R.id.nearby_item_km, "0m");
        } else {
            String km;
            int dist = Integer.parseInt(data.getDistance());
            // Under 1000 the value stays in metres, so 999 becomes "999m".
            if (dist < 1000) {
                holder.setText(R.id.nearby_item_km, dist + "m");
            } else {
                // The float cast applies to dist before the division, so dividing by 1000.0 gives
                // kilometres; the "0.00" pattern turns 2500 into "2.50km" and 1001 into "1.00km".
                double result = (float) dist / 1000.0;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                km = decimalFormat.format(result) + "km";
                holder.setText(R.id.nearby_item_km, km);
            }
        }
        // A task count of zero passes false for all three icons; any other count passes true.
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
