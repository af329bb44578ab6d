/*
 * Binds people from an answer-person response into list rows: onCreate inflates item_answer_person
 * into a HistoryHolder, and onBind fills the row's portrait image, nickname and username from the
 * row bean. Each field falls back to an empty string when the bean's value is empty, so a recycled
 * row never keeps the previous person's portrait, name or username.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.response.AnswerPeopelResonse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class AnswerAdapter extends BaseRecyclerAdapter<AnswerPeopelResonse.DataBean.RowsBean> {


    /**
     * Used for inflation and handed to each holder; it is the constructor's Context, not the
     * parent view's context.
     */
    private Context context;

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer_person, parent, false);
        HistoryHolder holder = new HistoryHolder(context, view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, AnswerPeopelResonse.DataBean.RowsBean rowsBean) {
        if (holder instanceof AnswerAdapter.HistoryHolder) {
            AnswerAdapter.HistoryHolder historyHolder = (HistoryHolder) holder;

            // A null row returns before any view is touched, so the holder keeps whatever it last
            // showed.
            if (rowsBean == null) {
                return;
            }

            historyHolder.setImageUrl(R.id.person_simple, TextUtil.isEmpty(rowsBean.getPortrait()) ? "" : rowsBean.getPortrait());
            historyHolder.setText(R.id.person_name, TextUtil.isEmpty(rowsBean.getNickname()) ? "" : rowsBean.getNickname());
            historyHolder.setText(R.id.person_tel, TextUtil.isEmpty(rowsBean.getUsername()) ? "" : rowsBean.getUsername());

        }
    }

    class HistoryHolder extends BaseViewHolder {


        public HistoryHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
