/*
 * Lists the options of one question and tracks the option the user picked. setAnswers loads a new
 * option list and right key, first restoring the previously picked view's background;
 * setSelectAnswer records the picked view, and isRight then marks that view and reports whether
 * the pick was correct. After setIsAnswer(true), binding also marks the option whose id equals
 * right_key.
 */
package com.calnora.mall.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.srt.shangrentong.R;
import com.calnora.mall.json.response.AnswerResponse;
import com.calnora.mall.ui.adapter.holder.BaseViewHolder;
import com.calnora.mall.view.QuestionView;

import java.util.List;

public class AnswerQuestionAdapter extends RecyclerBaseAdapter<AnswerResponse.Answer> {
    public SelectAnswer selectAnswer;

    public AnswerQuestionAdapter(Context context){
        super(context);
    }
    public String right_key;
    public int index;

    /**
     * hideAnswer runs before selectAnswer is cleared, since once it is cleared no reference to the
     * old picked view is left to restore.
     */
    public void setAnswers(int index,String key,List<AnswerResponse.Answer> answerList){
        hideAnswer();
        selectAnswer=null;
        this.index=index;
        right_key=key;
        notifySetDatas(answerList);
    }

    public boolean isshow=false;
    public void setIsAnswer(boolean isshow){
        this.isshow=isshow;
    }
    @Override
    protected int createContentView(int ViewType) {
        return R.layout.activity_answer_item;
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        if(mDatas==null)return;
        QuestionView questionView = (QuestionView) baseViewHolder.itemView;
        AnswerResponse.Answer data = mDatas.get(position);
        questionView.setQuestion(data.id + " " + data.name);
        // Every bind first resets the view, so a recycled row never keeps an earlier reveal.
        questionView.setChecked(false,false);
        if(isshow) {
            if (data.id.equals(right_key)) {
                questionView.setChecked(true, true);
            } else {
                questionView.setChecked(false,true);
            }
        }
    }

    public void setSelectAnswer(QuestionView view,boolean isright){
        selectAnswer=new SelectAnswer(view,isright);
    }
    /**
     * Requires a setSelectAnswer call after the last setAnswers; otherwise selectAnswer is null.
     */
    public boolean isRight(){
        selectAnswer.answer();
        return selectAnswer.isRight;
    }
    public void hideAnswer(){
        if(selectAnswer!=null){
            selectAnswer.hide();
        }
    }

    public class SelectAnswer{
        public QuestionView view;
        public boolean isRight;
        /**
         * Captured at construction, before answer swaps in question_select_bg, so hide can put
         * back the view's own background.
         */
        private final Drawable normalBg;

        public SelectAnswer(QuestionView view,boolean isright){
            this.view=view;
            isRight=isright;
            normalBg=view.getBackground();
        }

        public void answer(){
            view.setChecked(isRight,true);
            view.setBackgroundResource(R.drawable.question_select_bg);
        }

        public void hide(){
            view.setBackgroundDrawable(normalBg);
        }
    }
}
