/*
 * List adapter for question categories, where each row shows the category name with its question
 * count, coloured to mark the chosen category. setListData swaps in the list and refreshes the
 * view, and getView reuses rows through a holder kept in the view tag.
 */
package com.calnora.mall.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.ValuesUtil;
import com.calnora.mall.json.request.QuestionCatJson;

import java.util.List;

/**
 * 问答的分类
 */
public class QuestionCloglaAdapter extends android.widget.BaseAdapter{
    private Context context;
    /**
     * Null until setListData runs; getCount returns 0 in that case.
     */
    private List<QuestionCatJson.DataBean> dataBeanlist;



    public QuestionCloglaAdapter(Context context) {
        this.context = context;
    }

    public void setListData(List<QuestionCatJson.DataBean> dataBeans) {
        // Stored by reference, so changes the caller makes to the chosen flags on these beans show
        // up after the next refresh.
        this.dataBeanlist = dataBeans;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataBeanlist == null || dataBeanlist.size() <= 0) {
            return 0;
        }
        return dataBeanlist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int positon, View convertView, ViewGroup viewGroup) {
        QuestionHolder questionholder;
        // Only a new row is inflated and searched for its views; reused rows take their holder
        // from the tag.
        if (convertView == null) {
            questionholder = new QuestionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_claoag, viewGroup, false);
            questionholder.tv_questiontext = (TextView) convertView.findViewById(R.id.tv_question_one);
            convertView.setTag(questionholder);
        } else {
            questionholder = (QuestionHolder) convertView.getTag();
        }

        QuestionCatJson.DataBean data = dataBeanlist.get(positon);//获取要操作的实体
        if (data != null) {
            // Shows the name followed by the count, so name "History" with 12 questions reads
            // "History(12题)".
            questionholder.tv_questiontext.setText( data.getName()+"("+data.getQuestion_num()+"题)");
            // Chosen rows use color_DA251C and all others use color_9F9F9F; setting the colour in
            // both branches keeps recycled rows from showing a stale colour.
            if (data.isChoose()) {
                questionholder.tv_questiontext.setTextColor(ValuesUtil.getColorResources(context,R.color.color_DA251C));
            } else {
                questionholder.tv_questiontext.setTextColor(ValuesUtil.getColorResources(context,R.color.color_9F9F9F));
            }
        }
        return convertView;
    }

    //条目控件的持有者

    class QuestionHolder {
        TextView tv_questiontext;
    }

}
