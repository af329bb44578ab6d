/*
 * Shows a list of SelfQuestion entries, each row with the question title and an answer-setting
 * section. The list is replaced only through notifyDataSetChanged(List), which stores it and then
 * refreshes the whole adapter; until then, or with a null list, the adapter reports zero items.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.TextUtil;
import com.calnora.mall.json.request.SelfQuestion;

import java.util.List;

public class ChoiceQusDetailAdapter extends BaseAdapter<ChoiceQusDetailAdapter.ViewHolder> {
    private List<SelfQuestion> list;

    public ChoiceQusDetailAdapter(Context context) {
        super(context);
    }

    public void notifyDataSetChanged(List<SelfQuestion> list) {
        this.list = list;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_menu_main, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SelfQuestion entity = list.get(position);
        // A null entry skips binding, leaving the recycled row's previous title and section
        // visibility.
        if (entity != null) {
            holder.setData(entity.getTitle());
            // The answer section is shown only when both questionOne and questionTwo are
            // non-empty; it is set both ways because holders are recycled.
            if (!TextUtil.isEmpty(entity.questionOne) && !TextUtil.isEmpty(entity.questionTwo)) {
                holder.settting_answer.setVisibility(View.VISIBLE);
            } else {
                holder.settting_answer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the title view and the answer section once, when the row is created, so binding
     * does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_questiontext;
        LinearLayout settting_answer;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_questiontext = itemView.findViewById(R.id.tv_questiontext);
            settting_answer = itemView.findViewById(R.id.settting_answer);
        }

        public void setData(String questiontext) {
            tv_questiontext.setText(questiontext);
        }
    }
}
