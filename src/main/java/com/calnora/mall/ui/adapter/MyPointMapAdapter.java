/*
 * Lists point-of-interest search results, one row per PoiItem, showing each item's title and
 * snippet text in the row layout's two text views; it keeps no state of its own.
 */
package com.calnora.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class MyPointMapAdapter extends BaseRecyclerAdapter<PoiItem>{

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_my_point_item, parent, false);
        return new BaseViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, PoiItem data) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // The snippet is written into the view named time_tv. The chained calls rely on setText
        // returning the holder.
        holder.setText(R.id.title_tv, data.getTitle()).setText(R.id.time_tv, data.getSnippet());
    }
}
