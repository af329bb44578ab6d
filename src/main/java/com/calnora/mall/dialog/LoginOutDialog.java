/*
 * Asks the user to confirm logging out using TwoBtnDialog's message and two buttons. After the
 * parent's onClick has run, both btn_1 and btn_2 only dismiss, so the dialog itself does nothing
 * more.
 */
package com.calnora.mall.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.srt.shangrentong.R;

public class LoginOutDialog extends TwoBtnDialog {
    public LoginOutDialog(Context context) {
        super(context);
        noTitle();
        contentView.setText("确认退出吗？");
        contentView.setGravity(Gravity.CENTER);
        btn1.setText("取消");
        btn2.setText("退出");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_1) {
            dismiss();
        } else if (v.getId() == R.id.btn_2) {
            dismiss();
        }
    }
}
