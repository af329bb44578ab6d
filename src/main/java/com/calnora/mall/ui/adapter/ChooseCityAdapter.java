/*
 * Lists ChildrenBeanX entries by name, one choose_city_item row each, using the same layout as
 * ChooseCity1Adapter.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.calnora.mall.entity.info;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class ChooseCityAdapter extends RecyclerBaseAdapter<info.ChildrenBeanX> {

    public View selectView;
    public ChooseCityAdapter(Context context) {
        super(context);
    }

    @Override
    protected int createContentView(int ViewType) {
        return R.layout.choose_city_item;
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // As in ChooseCity1Adapter, the root view is cast to TextView and given the entry's name.
        info.ChildrenBeanX data = getItemData(position);
        ((TextView) baseViewHolder.itemView).setText(data.name);
    }

}
