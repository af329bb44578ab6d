/*
 * Shows the detail of an answer record: one row per question, with the question title and options
 * parsed from the question's JSON answer field. Rows answered right show a single line, the chosen
 * option, while rows answered wrong show options A and B and which of them was checked. Because
 * holders are recycled, each branch sets the visibility of ll_choose_two itself rather than
 * relying on the layout's default.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.recyclerview.BaseRecyclerAdapter;
import com.dorbenia.framelib.utlis.ValuesUtil;
import com.calnora.mall.json.response.AnswerRecordDetailRes;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;

import java.util.List;

public class AnswerDetailRecordAdapter extends BaseRecyclerAdapter<AnswerRecordDetailRes.DataBean.ListBean> {

    private Context mContext;
    /**
     * One Gson instance is kept for the adapter and reused by every bind.
     */
    private Gson gson = new Gson();

    public AnswerDetailRecordAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_detail_record, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, AnswerRecordDetailRes.DataBean.ListBean listBean) {
        BaseViewHolder tempHolder = (BaseViewHolder) holder;
        AnswerRecordDetailRes.DataBean.ListBean.QuestionInfoBean question_info = listBean.getQuestion_info();
        // Rows whose question_info is null are left as the recycled holder last showed them.
        if (question_info != null) {
            tempHolder.setText(R.id.title_tv, question_info.getTitle());
            // The question's answer field holds a JSON array of options. It is parsed again on
            // every bind. The branches below index into it, so the array needs the chosen option,
            // or two entries for the wrong-answer branch.
            List<AnswerRecordDetailRes.DataBean.ListBean.Answer> answers = gson.fromJson(question_info.getAnswer(), new TypeToken<List<AnswerRecordDetailRes.DataBean.ListBean.Answer>>() {
            }.getType());
            // is_right is compared as the string "1"; any other value takes the two-option branch.
            // For a right answer "C", charAt(0) - 'A' is 2, so the third parsed option is shown.
            if (listBean.getIs_right().equals("1")) { // 正确
                // Only the first option line is used here, and its text carries no "A:" prefix,
                // unlike the two-option branch.
                tempHolder.findViewById(R.id.ll_choose_two).setVisibility(View.GONE);
                // The options are in id order (A, B, ...): the chosen, right one is shown.
                tempHolder.setText(R.id.tv_selectA_title, answers.get(listBean.getAnswer().charAt(0) - 'A').name);
                ((TextView) tempHolder.findViewById(R.id.tv_selectA_title)).setTextColor(ValuesUtil.getColorResources(mContext, R.color.color_26A93D));
                ((CheckBox) tempHolder.findViewById(R.id.cb_select_A)).setChecked(true);
            } else {
                // This branch always lists the first two parsed options, whatever other options
                // the question has.
                tempHolder.setText(R.id.tv_selectA_title, "A:" + answers.get(0).name);
                tempHolder.setText(R.id.tv_selectB_title, "B:" + answers.get(1).name);

                CheckBox checkBoxA = tempHolder.findViewById(R.id.cb_select_A);
                CheckBox checkBoxB = tempHolder.findViewById(R.id.cb_select_B);
                TextView selectATv = tempHolder.findViewById(R.id.tv_selectA_title);
                TextView selectBTv = tempHolder.findViewById(R.id.tv_selectB_title);
                // Only an answer of exactly "A" checks A; any other value checks B.
                if (listBean.getAnswer().equals("A")) {
                    checkBoxA.setChecked(true);
                    checkBoxB.setChecked(false);
                    // The checked option gets color_26A93D and the other color_F83247;
                    // color_26A93D is also what the right branch gives its chosen option.
                    selectBTv.setTextColor(ValuesUtil.getColorResources(mContext, R.color.color_F83247));
                    selectATv.setTextColor(ValuesUtil.getColorResources(mContext, R.color.color_26A93D));
                } else {
                    checkBoxA.setChecked(false);
                    checkBoxB.setChecked(true);
                    selectBTv.setTextColor(ValuesUtil.getColorResources(mContext, R.color.color_26A93D));
                    selectATv.setTextColor(ValuesUtil.getColorResources(mContext, R.color.color_F83247));
                }
                tempHolder.findViewById(R.id.ll_choose_two).setVisibility(View.VISIBLE);
            }
        }
    }
}
