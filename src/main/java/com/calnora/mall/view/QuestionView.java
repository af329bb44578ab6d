/*
 * Shows one quiz option whose text colour and trailing mark switch between a plain state and a
 * right-or-wrong result. setChecked drives both from its two flags and records checked, which
 * isChecked returns.
 */
package com.calnora.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;

/**
 * One answer option of a quiz question: its text and, once the result is shown, a mark (a green
 * tick for the right option, a red cross for a wrong one).
 */
public class QuestionView extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_RIGHT = 0xFF26A93D;
    private static final int COLOR_WRONG = 0xFFF83247;

    private TextView mQuestionText;
    private TextView mMarkText;
    /**
     * Stores the last checked argument even while the result is hidden, so isChecked reports it
     * whatever is shown.
     */
    private boolean mChecked;

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_question, this, true);
        mQuestionText = (TextView) findViewById(R.id.question_text);
        mMarkText = (TextView) findViewById(R.id.question_mark);
    }

    public void setQuestion(String question) {
        mQuestionText.setText(question);
    }

    /**
     * @param checked    whether this option is the right one (shown only with showResult)
     * @param showResult false shows the plain option; true marks it right or wrong
     */
    public void setChecked(boolean checked, boolean showResult) {
        mChecked = checked;
        // Plain mode hides the mark with GONE, which gives its width to the text, and resets any
        // colour left from an earlier result.
        if (!showResult) {
            mMarkText.setVisibility(View.GONE);
            mQuestionText.setTextColor(COLOR_NORMAL);
            return;
        }
        // The mark and the text share one colour: true gives the green tick, false the red cross.
        int color = checked ? COLOR_RIGHT : COLOR_WRONG;
        mMarkText.setText(checked ? "✓" : "✗");
        mMarkText.setTextColor(color);
        mMarkText.setVisibility(View.VISIBLE);
        mQuestionText.setTextColor(color);
    }

    public boolean isChecked() {
        return mChecked;
    }
}
