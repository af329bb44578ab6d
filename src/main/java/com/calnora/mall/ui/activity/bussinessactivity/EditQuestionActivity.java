package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.json.request.SelfQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a multiple-choice question passed in as JSON under "questionBean". It fills in the title
 * and the texts of options A and B, ticks the stored answer, and when 完成 is tapped returns the
 * edited question as JSON with result code 101. The four checkboxes act as a single choice: each
 * row or box click clears them all through setCheckListDefault, then ticks its own. Answers are
 * numbered 1 to 4 for A to D in both setCheckChoose and getCheckDefault, with -1 meaning none.
 * Only options A and B and the answer number are written back into the question.
 */
public class EditQuestionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_questiontext;
    private EditText et_question_one;
    private EditText et_question_two;
    private EditText et_question_three;
    private EditText et_question_four;
    private CheckBox cb_select_A;
    private CheckBox cb_select_B;
    private CheckBox cb_select_C;
    private CheckBox cb_select_D;
    /**
     * Holds the four boxes in A-to-D order so setCheckListDefault can clear them together.
     */
    List<CheckBox> listCheck = new ArrayList<CheckBox>();
    /**
     * Parsed from the intent; while it is null, tapping 完成 does nothing.
     */
    private SelfQuestion selfQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editquestion);
        initView();
        initData();
    }

    private void initView() {
        setTitle("设置选择题");
        setRightText("完成");
        setOnRightTextClickListener(
                v -> {
                    // Without a parsed question the tap is ignored and no message is shown.
                    if (selfQuestion != null) {
                        String one = et_question_one.getText().toString().trim();
                        String two = et_question_two.getText().toString().trim();
                        String three = et_question_three.getText().toString().trim();
                        String four = et_question_four.getText().toString().trim();
                        // Options A and B must be filled in; C and D are not checked.
                        if (TextUtil.isEmpty(one)) {
                            ToastUtils.getInstance().show("请输入选项A");
                            return;
                        } else if (TextUtil.isEmpty(two)) {
                            ToastUtils.getInstance().show("请输入选项B");
                            return;
                        } else {
                            // getCheckDefault returns -1 only when no box is ticked.
                            int check = getCheckDefault();
                            if (check < 0) {
                                ToastUtils.getInstance().show("请至少选择一个正确答案");
                                return;
                            } else {
                                // The question keeps the A and B texts and the answer number, for
                                // example 3 when C is ticked.
                                selfQuestion.questionOne = one;
                                selfQuestion.questionTwo = two;
                                selfQuestion.check = check;
                                Intent it = new Intent();
                                // The reply uses the same "questionBean" key as the incoming
                                // extra, with result code 101.
                                it.putExtra("questionBean", gson.toJson(selfQuestion));
                                setResult(101, it);
                                finish();
                            }
                        }
                    }
                });
        tv_questiontext = (TextView) findViewById(R.id.tv_questiontext);
        et_question_one = (EditText) findViewById(R.id.et_question_one);
        et_question_two = (EditText) findViewById(R.id.et_question_two);
        et_question_three = (EditText) findViewById(R.id.et_question_three);
        et_question_four = (EditText) findViewById(R.id.et_question_four);
        cb_select_A = (CheckBox) findViewById(R.id.cb_select_A);
        cb_select_B = (CheckBox) findViewById(R.id.cb_select_B);
        cb_select_C = (CheckBox) findViewById(R.id.cb_select_C);
        cb_select_D = (CheckBox) findViewById(R.id.cb_select_D);
        listCheck.add(cb_select_A);
        listCheck.add(cb_select_B);
        listCheck.add(cb_select_C);
        listCheck.add(cb_select_D);

        findViewById(R.id.ll_choose_one).setOnClickListener(this);
        findViewById(R.id.cb_select_A).setOnClickListener(this);
        findViewById(R.id.ll_choose_two).setOnClickListener(this);
        findViewById(R.id.cb_select_B).setOnClickListener(this);
        findViewById(R.id.ll_choose_three).setOnClickListener(this);
        findViewById(R.id.cb_select_C).setOnClickListener(this);
        findViewById(R.id.ll_choose_four).setOnClickListener(this);
        findViewById(R.id.cb_select_D).setOnClickListener(this);

    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key yields the empty string, for which Gson returns null, so the
                // fields below are then left unfilled.
                String json = bundle.getString("questionBean", "");
                if (json != null) {
                    selfQuestion = gson.fromJson(json, SelfQuestion.class);
                    if (selfQuestion != null) {
                        tv_questiontext.setText(selfQuestion.getTitle());
                        et_question_one.setText(selfQuestion.getQuestionOne());
                        // Moves the cursor to the end of option A's text.
                        et_question_one.setSelection(selfQuestion.getQuestionOne().length());
                        et_question_two.setText(selfQuestion.getQuestionTwo());
                        // Ticks the stored answer; any value outside 1 to 4 falls back to A.
                        setCheckChoose(selfQuestion.getCheck());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choose_one:
                // Row and box clicks do the same thing: clear all, then tick one. At most one box
                // stays ticked, and tapping a ticked box leaves it ticked.
                setCheckListDefault();
                cb_select_A.setChecked(true);
                break;
            case R.id.cb_select_A:
                setCheckListDefault();
                cb_select_A.setChecked(true);
                break;
            case R.id.ll_choose_two:
                setCheckListDefault();
                cb_select_B.setChecked(true);
                break;
            case R.id.cb_select_B:
                setCheckListDefault();
                cb_select_B.setChecked(true);
                break;
            case R.id.ll_choose_three:
                setCheckListDefault();
                cb_select_C.setChecked(true);
                break;
            case R.id.cb_select_C:
                setCheckListDefault();
                cb_select_C.setChecked(true);
                break;
            case R.id.ll_choose_four:
                setCheckListDefault();
                cb_select_D.setChecked(true);
                break;
            case R.id.cb_select_D:
                setCheckListDefault();
                cb_select_D.setChecked(true);
                break;
        }
    }

    /**
     * Unticks all four boxes; onClick calls it before every tick.
     */
    public void setCheckListDefault() {
        for (CheckBox cb : listCheck) {
            cb.setChecked(false);
        }
    }

    /**
     * Maps 1 to 4 onto A to D, so 3 ticks C, and any other value, including 0, ticks A. The other
     * boxes are not cleared first.
     */
    public void setCheckChoose(int check) {
        switch (check) {
            case 1:
                cb_select_A.setChecked(true);
                break;
            case 2:
                cb_select_B.setChecked(true);
                break;
            case 3:
                cb_select_C.setChecked(true);
                break;
            case 4:
                cb_select_D.setChecked(true);
                break;
            default:
                cb_select_A.setChecked(true);
                break;
        }
    }

    /**
     * Scans A to D and returns the number of the first ticked box; with a single box ticked, the
     * order does not matter.
     */
    public int getCheckDefault() {
        if (cb_select_A.isChecked()) return 1;
        if (cb_select_B.isChecked()) return 2;
        if (cb_select_C.isChecked()) return 3;
        if (cb_select_D.isChecked()) return 4;
        return -1;
    }
}
