/*
 * Lists past answer sessions, one row each, with the score as right over total and the session's
 * creation time.
 */
package com.calnora.mall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.calnora.mall.json.response.AnswerRecordResponse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

public class AnswerRecordAdapter extends BaseRecyclerAdapter<AnswerRecordResponse.DataBean.RowsBean> {

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_record, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, AnswerRecordResponse.DataBean.RowsBean rowsBean) {
        BaseViewHolder tempHolder = (BaseViewHolder) holder;
        // For 7 right of 10 the title reads "答题正确率：7/10". createtime must be a numeric string,
        // because Long.parseLong throws NumberFormatException otherwise; the parsed value is
        // formatted as yyyy.MM.dd HH:mm.
        tempHolder.setText(R.id.title_tv, "答题正确率：" + rowsBean.getRight_num() + "/" + rowsBean.getTotal_num())
                .setText(R.id.time_tv, TimeUtils.timeFormart("yyyy.MM.dd HH:mm", Long.parseLong(rowsBean.getCreatetime())));
    }
}
