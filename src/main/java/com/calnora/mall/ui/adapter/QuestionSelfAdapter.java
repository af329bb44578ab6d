/*
 * Lists question titles, one per row, through a BaseAdapter. setListData stores the caller's list
 * and redraws. getView reuses each row's cached TextView through the holder kept in the view tag
 * and writes the question title into it.
 */
package com.calnora.mall.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.calnora.mall.json.request.SelfQuestion;

import java.util.List;

public class QuestionSelfAdapter extends BaseAdapter {
    private Context context;

    public QuestionSelfAdapter(Context context) {
        this.context = context;
    }

    private List<SelfQuestion> selfQuestions;

    /**
     * Stores the caller's list itself rather than a copy and asks the list to redraw.
     */
    public void setListData(List<SelfQuestion> data){
        selfQuestions = data;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // A null or empty list gives zero rows, which also keeps getView from reading a list that
        // was never set.
        if(selfQuestions != null && selfQuestions.size() > 0){
            return selfQuestions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionHolder holder;
        // Only a new row is inflated; recycled rows reuse the holder stored in their tag.
        if(convertView == null){
            holder = new QuestionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_selfquestion,parent,false);
            holder.tv_questiontext = convertView.findViewById(R.id.tv_questiontext);
            convertView.setTag(holder);

        }else{
            holder = (QuestionHolder) convertView.getTag();
        }
        SelfQuestion question = selfQuestions.get(position);
        // For a null entry the text is not touched, so a recycled row keeps whatever title it
        // showed last.
        if(question != null){
            holder.tv_questiontext.setText(question.getTitle());
        }
        return convertView;
    }


    class QuestionHolder{
        TextView tv_questiontext;
    }
}
