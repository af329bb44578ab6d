/*
 * Shows product cards in a RecyclerView through the framelib BaseRecyclerAdapter. Its onCreate
 * hook inflates a card layout, and its onBind hook fills that card from a ProductEntity. Each card
 * shows the logo image, the name, the selling price and the cost price drawn with a
 * strike-through.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.entity.ProductEntity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class ShopInfoAdapter extends BaseRecyclerAdapter<ProductEntity> {
    private Context context;


    public ShopInfoAdapter(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_shopinfo_item, parent, false);
        return new HistoryHolder(context, v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder h, int position, ProductEntity entity) {
        // Binding applies only to HistoryHolder rows and stops at a null entity.
        if (h instanceof HistoryHolder) {
            HistoryHolder holder = (HistoryHolder) h;
            if (entity == null) return;
            // The image is loaded only when a logo URL is present.
            if (!TextUtil.isEmpty(entity.logo))
                holder.setImageUrl(R.id.product_simple, entity.logo);
            holder.setText(R.id.product_name_tv, TextUtil.isEmpty(entity.name) ? "" : entity.name);

            // Prices are shown as given after a ￥ sign, without rounding: "12.5" becomes ￥12.5,
            // while a null or empty value shows ￥0.00.
            holder.setText(R.id.product_price_tv,TextUtil.isEmpty(entity.price)?"￥0.00":"￥"+entity.price);
            holder.setText(R.id.product_cost_tv,TextUtil.isEmpty(entity.cost_price)?"￥0.00":"￥"+entity.cost_price);
            TextView textView = holder.findViewById(R.id.product_cost_tv);
            // Draws the cost price text with a line through it.
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);


        }
    }

    /**
     * Adds nothing to BaseViewHolder; it serves as the type that onBind checks for.
     */
    class HistoryHolder extends BaseViewHolder {


        public HistoryHolder(Context context, View view) {
            super(context, view);
        }
    }
}
