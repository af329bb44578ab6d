/*
 * List adapter for questions, where each row shows a 1-based number, the question title and a
 * chosen or unchosen marker. setListData replaces the list and refreshes the view, and getView
 * reuses rows through a holder stored in the view tag. getListData returns the same list
 * reference, so a caller can change an item's chosen flag and refresh to update the markers.
 */
package com.calnora.mall.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.calnora.mall.json.response.QuesListResponse;

import java.util.List;

/**
 * 问答的集合
 */
public class QuestionChoAdapter extends android.widget.BaseAdapter {
    private Context context;
    /**
     * Null until setListData is called; getCount reports 0 in that case, so getView is not asked
     * for any rows.
     */
    private List<QuesListResponse.DataBean> dataBeanlist;

    public QuestionChoAdapter(Context context) {
        this.context = context;
    }

    public void setListData(List<QuesListResponse.DataBean> dataBeans) {
        // The caller's list is stored as the same reference.
        this.dataBeanlist = dataBeans;
        notifyDataSetChanged();
    }

    public List<QuesListResponse.DataBean> getListData() {
        return dataBeanlist;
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
        // Returns the position itself rather than the bean, so bean lookups go through
        // getListData.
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
        // A new row is inflated and its views are looked up once, then the holder is stored in the
        // tag; recycled rows read the holder back instead of searching again.
        if (convertView == null) {
            questionholder = new QuestionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question, viewGroup, false);
            questionholder.tv_questiontext = (TextView) convertView.findViewById(R.id.tv_questiontext);
            questionholder.imv_choose_add = (ImageView) convertView.findViewById(R.id.imv_choose_add);
            convertView.setTag(questionholder);
        } else {
            questionholder = (QuestionHolder) convertView.getTag();
        }

        QuesListResponse.DataBean data = dataBeanlist.get(positon);//获取要操作的实体
        if (data != null) {
            // Numbering is position + 1, so the first row reads "1." followed by its title.
            questionholder.tv_questiontext.setText((positon + 1) + "." + data.getTitle());
            // Both branches set a background, so a recycled row never keeps the previous row's
            // marker.
            if (data.isChoose()) {
                questionholder.imv_choose_add.setBackgroundResource(R.drawable.choose_gou_question);
            } else {
                questionholder.imv_choose_add.setBackgroundResource(R.drawable.question_chose_clirl);
            }
        }
        return convertView;
    }

    //条目控件的持有者
    class QuestionHolder {
        TextView tv_questiontext;
        ImageView imv_choose_add;
    }
}
