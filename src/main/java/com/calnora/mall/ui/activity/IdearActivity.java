/*
 * Feedback screen where the user types text and taps the commit button. Input that is empty or
 * only whitespace shows a prompt and stops; otherwise a loading dialog is shown. As an
 * OnResponseCallback, it closes that dialog on any reply. Request ID 1 finishes the screen with a
 * toast, and a failure toasts the message it receives.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;

/**
 * 意见反馈
 */

public class IdearActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    protected AppCompatButton commitBtn;
    protected EditText ideaTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_idear);
        initView();
        setTitle("意见反馈");
    }

    private void initView() {

        ideaTv = (EditText) findViewById(R.id.idea_tv);
        commitBtn = (AppCompatButton) findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(String request, int requestID) {
        dismissDialogLoading();
        // Only requestID 1 gets a reaction; any other ID just dismisses the dialog.
        switch (requestID) {
            case 1:
                finish();
                ToastUtils.getInstance().show("修改成功");
                break;
        }
    }

    @Override
    public void onRequestFailed(String failString, int requestID) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(failString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit_btn) {
            // Trimming first means input made only of spaces counts as empty.
            if (TextUtil.isEmpty(ideaTv.getText().toString().trim())) {
                ToastUtils.getInstance().show("请输入您要反馈的意见");
                return;
            }
            showDialogLoading();

        }

    }
}
