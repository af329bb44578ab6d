/*
 * A plus/minus counter: onClick reads the integer in evChooseNum, lowers it for the minus button
 * (never below zero) or raises it for the plus button, then writes it back with the cursor at the
 * end. Either button sets isTouchEvent, and setNum clears it, so readers can tell button edits
 * from programmatic ones.
 */
package com.calnora.mall.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.utlis.TextUtil;

public class MathView extends LinearLayout implements View.OnClickListener {

    public interface OnMathListener {
    }

    protected EditText evChooseNum;

    public boolean isTouchEvent; //是否是通过点击加减按钮进行输入

    private int type; //1: 减  2：加

    protected OnMathListener mathListener;

    protected MathView() {
        super(null);
    }

    public void setOnMathListener(OnMathListener mathListener) {
        this.mathListener = mathListener;
    }

    @Override
    public void onClick(View v) {
        String str = evChooseNum.getText().toString().trim();
        if (TextUtil.isEmpty(str)) {
            return;
        }
        // Blank text has already returned above, and text that isn't an integer makes parseInt
        // throw. For example, "0" with minus stays 0, and "5" with plus becomes 6.
        int num = Integer.parseInt(str);
        if (v.getId() == R.id.btn_jian) {
            isTouchEvent = true;
            type = 1;
            if (num > 0) {
                --num;
            }
        } else if (v.getId() == R.id.btn_jia) {
            type = 2;
            ++num;
            isTouchEvent = true;
        }
        evChooseNum.setText(String.valueOf(num));
        evChooseNum.setSelection(evChooseNum.getText().length());
    }

    public void setNum(String str) {
        if (!TextUtil.isEmpty(str)) {

            evChooseNum.setText(str);
        }
        isTouchEvent = false;

    }

}
