/*
 * Lists shops from an answer shop response, writing each row's shop name into title_tv of
 * item_answersho_record; holders are plain BaseViewHolders inflated with the parent's context.
 */
package com.calnora.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.calnora.mall.json.response.AnswerShopResponse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class AnswerShopAdapter extends BaseRecyclerAdapter<AnswerShopResponse.DataBean.RowsBean> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answersho_record, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, AnswerShopResponse.DataBean.RowsBean rowsBean) {
        BaseViewHolder tempHolder = (BaseViewHolder) holder;
        // No default is substituted here, so the row shows whatever shop_name the bean holds.
        tempHolder.setText(R.id.title_tv, rowsBean.getShop_name());
    }
}
