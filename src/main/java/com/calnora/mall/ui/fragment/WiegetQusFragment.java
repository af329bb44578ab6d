/*
 * Lets the user write their own multiple-choice questions and collects them into a list owned by
 * the hosting SelectQuestionActivity, which every method reaches through getParListSelfQuestion
 * rather than keeping a copy. The add button checks the form, appends a SelfQuestion and resets
 * the form for the next entry. The four answer checkboxes behave as a single choice: each click
 * clears them all and then checks one. Tapping a listed question opens EditQuestionActivity for
 * result, and setSelfQuestion later writes the edited values back into the shared list by id. The
 * detail row opens ChoiceQusDetailActivity with the whole list as JSON.
 */
package com.calnora.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.fragment.BaseFragment;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.json.request.ObjIntent;
import com.calnora.mall.json.request.SelfQuestion;
import com.calnora.mall.ui.activity.bussinessactivity.ChoiceQusDetailActivity;
import com.calnora.mall.ui.activity.bussinessactivity.EditQuestionActivity;
import com.calnora.mall.ui.activity.bussinessactivity.SelectQuestionActivity;
import com.calnora.mall.ui.adapter.QuestionSelfAdapter;
import com.calnora.mall.view.MicListView;

import java.util.ArrayList;
import java.util.List;

public class WiegetQusFragment extends BaseFragment implements View.OnClickListener {

    private MicListView pullListView;
    private QuestionSelfAdapter questionSelfAdapter;
    private RelativeLayout rl_question_detail;
    private TextView tv_choose_question_tips;
    private EditText et_title, et_question_one, et_question_two, et_question_three, et_question_four;
    private CheckBox cb_select_A, cb_select_B, cb_select_C, cb_select_D;
    /**
     * Holds the four answer boxes in A–D order so setCheckListDefault can clear them together; it
     * is filled in startLoadView.
     */
    List<CheckBox> listCheck = new ArrayList<>();

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void refreshData(boolean isRefresh) {

    }

    @Override
    public View createContentView() {
        return layoutInflater.inflate(R.layout.fragment_widgetqus, null);
    }

    @Override
    public void startLoadView() {
        showTitle(false);
        pullListView = (MicListView) rootView.findViewById(R.id.pullListView);
        tv_choose_question_tips = (TextView) rootView.findViewById(R.id.tv_choose_question_tips);
        // The count comes from the activity's shared list, so this fragment must be hosted by
        // SelectQuestionActivity or the cast in getParListSelfQuestion fails.
        tv_choose_question_tips.setText("已选择" + getParListSelfQuestion().size() + "题");
        rl_question_detail = (RelativeLayout) rootView.findViewById(R.id.rl_question_detail);
        rl_question_detail.setOnClickListener(this);

        et_title = (EditText) rootView.findViewById(R.id.et_title);
        et_question_one = (EditText) rootView.findViewById(R.id.et_question_one);
        et_question_two = (EditText) rootView.findViewById(R.id.et_question_two);
        et_question_three = (EditText) rootView.findViewById(R.id.et_question_three);
        et_question_four = (EditText) rootView.findViewById(R.id.et_question_four);
        cb_select_A = (CheckBox) rootView.findViewById(R.id.cb_select_A);
        // A starts checked, so the form always opens with a correct answer chosen; the add button
        // restores the same state after each save.
        cb_select_A.setChecked(true);
        cb_select_B = (CheckBox) rootView.findViewById(R.id.cb_select_B);
        cb_select_C = (CheckBox) rootView.findViewById(R.id.cb_select_C);
        cb_select_D = (CheckBox) rootView.findViewById(R.id.cb_select_D);
        listCheck.add(cb_select_A);
        listCheck.add(cb_select_B);
        listCheck.add(cb_select_C);
        listCheck.add(cb_select_D);


        findViewById(R.id.appcompatButton).setOnClickListener(this);
        findViewById(R.id.ll_choose_one).setOnClickListener(this);
        findViewById(R.id.cb_select_A).setOnClickListener(this);
        findViewById(R.id.ll_choose_two).setOnClickListener(this);
        findViewById(R.id.cb_select_B).setOnClickListener(this);
        findViewById(R.id.ll_choose_three).setOnClickListener(this);
        findViewById(R.id.cb_select_C).setOnClickListener(this);
        findViewById(R.id.ll_choose_four).setOnClickListener(this);
        findViewById(R.id.cb_select_D).setOnClickListener(this);
        questionSelfAdapter = new QuestionSelfAdapter(mContext);
        pullListView.setAdapter(questionSelfAdapter);
        // The position indexes the shared list directly, which works because the adapter is given
        // that same list; request code 101 marks the edit result.
        pullListView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putString("questionBean", gson.toJson(getParListSelfQuestion().get(position)));
            Intent intent = new Intent(mContext, EditQuestionActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 101);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appcompatButton:
                // The cap is checked before any input is read, so with 5 questions already stored
                // nothing is validated or added.
                if (getParListSelfQuestion().size() >= 5) {
                    ToastUtils.getInstance().show("最多只能选择5题");
                    return;
                }
                String title = et_title.getText().toString().trim();
                String one = et_question_one.getText().toString().trim();
                String two = et_question_two.getText().toString().trim();
                String three = et_question_three.getText().toString().trim();
                String four = et_question_four.getText().toString().trim();
                // Only the title and options A and B are required; options C and D may stay empty.
                if (TextUtil.isEmpty(title)) {
                    ToastUtils.getInstance().show("请输入问题标题");
                    return;
                }

                if (TextUtil.isEmpty(one)) {
                    ToastUtils.getInstance().show("请输入选项A");
                    return;
                }

                if (TextUtil.isEmpty(two)) {
                    ToastUtils.getInstance().show("请输入选项B");
                    return;
                }

                // Answers are 1 for A through 4 for D; -1 means no box is checked.
                int check = getCheckDefault();
                if (check < 0) {
                    ToastUtils.getInstance().show("请至少选择一个正确答案");
                    return;
                }
                SelfQuestion q = new SelfQuestion();
                // Ids run from 1 in adding order: with 2 questions stored, the new one gets id 3.
                // setSelfQuestion matches edits on this id.
                q.id = getParListSelfQuestion().size() + 1;
                q.title = title;
                q.questionOne = one;
                q.questionTwo = two;
                q.check = check;
                getParListSelfQuestion().add(q);
                tv_choose_question_tips.setText("已选择" + getParListSelfQuestion().size() + "题");
                // The adapter gets the shared list itself, so it shows the new question right
                // after the add.
                questionSelfAdapter.setListData(getParListSelfQuestion());
                et_title.setText("");
                et_question_one.setText("");
                et_question_two.setText("");
                et_question_three.setText("");
                et_question_four.setText("");
                // Clearing all boxes and re-checking A returns the form to its opening state for
                // the next question.
                setCheckListDefault();
                cb_select_A.setChecked(true);
                break;
            case R.id.cb_select_A:
            case R.id.ll_choose_one:
                // A box click and a click on its row do the same thing: clear all four, then check
                // the chosen one, so exactly one answer stays selected.
                setCheckListDefault();
                cb_select_A.setChecked(true);
                break;
            case R.id.cb_select_B:
            case R.id.ll_choose_two:
                setCheckListDefault();
                cb_select_B.setChecked(true);
                break;
            case R.id.cb_select_C:
            case R.id.ll_choose_three:
                setCheckListDefault();
                cb_select_C.setChecked(true);
                break;
            case R.id.cb_select_D:
            case R.id.ll_choose_four:
                setCheckListDefault();
                cb_select_D.setChecked(true);
                break;
            case R.id.rl_question_detail:

                // With an empty list nothing opens; otherwise the list is wrapped in an ObjIntent
                // and passed as the "chooselist" JSON string.
                if (getParListSelfQuestion() != null && getParListSelfQuestion().size() > 0) {
                    ObjIntent intent = new ObjIntent();
                    intent.list = getParListSelfQuestion();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("chooselist", gson.toJson(intent));
                    startActivity(ChoiceQusDetailActivity.class,bundle1);
                }
                break;
        }
    }

    public void setCheckListDefault() {
        for (CheckBox cb : listCheck) {
            cb.setChecked(false);
        }
    }

    /**
     * Boxes are checked in A–D order and the first checked one wins, though the click handling
     * keeps at most one checked.
     */
    public int getCheckDefault() {
        if (cb_select_A.isChecked()) {
            return 1;
        } else if (cb_select_B.isChecked()) {
            return 2;
        } else if (cb_select_C.isChecked()) {
            return 3;
        } else if (cb_select_D.isChecked()) {
            return 4;
        } else {
            return -1;
        }
    }


    /**
     * Finds the stored question with the same id and copies over only the options and the answer,
     * so its title stays as it was; if no id matches, the list is unchanged.
     */
    public void setSelfQuestion(SelfQuestion q) {
        for (int i = 0; i < getParListSelfQuestion().size(); i++) {
            if (getParListSelfQuestion().get(i).id == q.id) {
                getParListSelfQuestion().get(i).questionOne = q.questionOne;
                getParListSelfQuestion().get(i).questionTwo = q.questionTwo;
                getParListSelfQuestion().get(i).check = q.check;
                break;
            }
        }

        // The adapter is null until startLoadView has run, so callers may use this before the view
        // exists.
        if (questionSelfAdapter != null)
            questionSelfAdapter.setListData(getParListSelfQuestion());
    }

    /**
     * The caller supplies the count to show; the list itself is always read from the activity.
     */
    public void setQuestionTips(int size) {
        if (questionSelfAdapter != null)
            questionSelfAdapter.setListData(getParListSelfQuestion());
        if (tv_choose_question_tips != null) {
            tv_choose_question_tips.setText("已选择" + size + "题");
        }
    }

    public List<SelfQuestion> getParListSelfQuestion() {
        return ((SelectQuestionActivity) getActivity()).getSelfQuestions();
    }
}
