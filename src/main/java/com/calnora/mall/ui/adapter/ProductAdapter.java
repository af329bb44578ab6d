/*
 * Binds product entities into rows that show an image, a name, a sale price and a struck-through
 * cost price. The base adapter supplies mDatas and takes the layout id from createContentView, and
 * bindItemViewHolder fills one position.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.entity.ProductEntity;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

/**
 * 商品列表
 */
public class ProductAdapter extends RecyclerBaseAdapter<ProductEntity> {

    public ProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        if (mDatas == null) return;
        ProductEntity info = mDatas.get(position);
        if (info == null) return;
        // An empty logo skips the image call, so a recycled image view keeps what it showed
        // before.
        if (!TextUtil.isEmpty(info.logo)) {
            holder.setImageUrl(R.id.product_simple, info.logo);
        }
        holder.setText(R.id.product_name_tv, TextUtil.isEmpty(info.name) ? "" : info.name);
        // An empty price falls back to "￥0.00"; otherwise the raw text gets the prefix, so "12.5"
        // becomes "￥12.5".
        holder.setText(R.id.product_price_tv, TextUtil.isEmpty(info.price) ? "￥0.00" : "￥" + info.price);
        holder.setText(R.id.product_cost_tv, TextUtil.isEmpty(info.cost_price) ? "￥0.00" : "￥" + info.cost_price);
        TextView view = (TextView) holder.findViewById(R.id.product_cost_tv);
        // setFlags replaces all of the paint's flags with strike-through alone; it does not add
        // the flag to the existing ones.
        view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    protected int createContentView(int viewType) {
        return R.layout.item_product;
    }
}
