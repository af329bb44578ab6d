/*
 * Shows a list of multiple-choice questions through a BaseAdapter. setListData stores the caller's
 * list and triggers a redraw, and getCount reports its size, or zero when it is unset. getView
 * fills one row per question with a numbered heading, the title and the option texts, and marks
 * the chosen option letter in a highlight colour. Each row view is inflated once, and its
 * TextViews are cached in a QuestionHolder kept as the view's tag.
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
import com.dorbenia.framelib.utlis.ValuesUtil;
import com.calnora.mall.json.request.SelfQuestion;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
    private Context context;
    private List<SelfQuestion> selfQuestions;


    public QuestionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the given list, not a copy, so later changes to it appear on the next
     * redraw; passing null empties the list.
     */
    public void setListData(List<SelfQuestion> data){
        selfQuestions = data;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row before data arrives.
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
        // Only a fresh row is inflated and searched for its child views; a recycled convertView
        // already carries its holder in the tag.
        if(convertView == null){
            holder = new QuestionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listquestion,parent,false);
            holder.tv_cb_title = convertView.findViewById(R.id.tv_cb_title);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_cb_A = convertView.findViewById(R.id.tv_cb_A);
            holder.tv_questionone = convertView.findViewById(R.id.tv_questionone);
            holder.tv_cb_B = convertView.findViewById(R.id.tv_cb_B);
            holder.tv_questiontwo = convertView.findViewById(R.id.tv_questiontwo);
            holder.tv_cb_C = convertView.findViewById(R.id.tv_cb_C);
            holder.tv_questionthree = convertView.findViewById(R.id.tv_questionthree);
            holder.tv_cb_D = convertView.findViewById(R.id.tv_cb_D);
            holder.tv_questionfour = convertView.findViewById(R.id.tv_questionfour);
            convertView.setTag(holder);

        }else{
            holder = (QuestionHolder) convertView.getTag();
        }
        SelfQuestion question = selfQuestions.get(position);
        if(question != null){
            // Headings count from one, so position 0 reads 题目1.
            holder.tv_cb_title.setText("题目" + (position+1));
            holder.tv_title.setText(question.getTitle());
            holder.tv_questionone.setText(question.getQuestionOne());
            holder.tv_questiontwo.setText(question.getQuestionTwo());
            // All four letters are first reset to the normal colour, because a recycled row may
            // still carry the highlight from the question it showed before.
            holder.tv_cb_A.setTextColor(ValuesUtil.getColorResources(context,R.color.color_text_content_dark));
            holder.tv_cb_B.setTextColor(ValuesUtil.getColorResources(context,R.color.color_text_content_dark));
            holder.tv_cb_C.setTextColor(ValuesUtil.getColorResources(context,R.color.color_text_content_dark));
            holder.tv_cb_D.setTextColor(ValuesUtil.getColorResources(context,R.color.color_text_content_dark));

            // getCheck picks the highlighted letter: 0 to 3 map to A to D, so 2 colours C; any
            // other value leaves all four letters in the normal colour.
            if(question.getCheck() == 0){
                holder.tv_cb_A.setTextColor(ValuesUtil.getColorResources(context,R.color.color_DA251C));
            }else if(question.getCheck() == 1){
                holder.tv_cb_B.setTextColor(ValuesUtil.getColorResources(context,R.color.color_DA251C));
            }else if(question.getCheck() == 2){
                holder.tv_cb_C.setTextColor(ValuesUtil.getColorResources(context,R.color.color_DA251C));
            }else if(question.getCheck() == 3){
                holder.tv_cb_D.setTextColor(ValuesUtil.getColorResources(context,R.color.color_DA251C));
            }

        }
        return convertView;
    }


    /**
     * Caches the row's TextViews so that recycled rows skip repeated findViewById lookups.
     */
    class QuestionHolder{
        TextView tv_cb_title,tv_title,tv_cb_A,tv_questionone,tv_cb_B,tv_questiontwo,tv_cb_C,tv_questionthree,tv_cb_D,
                tv_questionfour;

    }
}
