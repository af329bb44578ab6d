/*
 * Sends the text typed by the user as feedback and closes the screen once the server accepts it.
 * The right-hand "submit" title button trims the input, rejects empty text with a toast, and
 * otherwise calls addFeedback with tag 0.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;
import android.widget.EditText;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;

public class FeedbackActivity extends BaseActivity implements OnResponseCallback {


    private EditText setting_feedback_edit;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("建议与反馈");

        setRightText("提交");
        // The lambda reads setting_feedback_edit only when clicked, so assigning the field after
        // this line is enough.
        setOnRightTextClickListener(view -> {
            String trim = setting_feedback_edit.getText().toString().trim();
            if (!TextUtil.isEmpty(trim)) {
                baseEnginDao.addFeedback(trim, 0);
            } else
                ToastUtils.getInstance().show("反馈意见不能为空");
        });

        setting_feedback_edit = (EditText) findViewById(R.id.setting_feedback_edit);

    }


    @Override
    public void onRequestSuccess(String result, int tag) {
        // Every successful reply, whatever its tag, is treated as an accepted submission; no
        // loading dialog is shown or dismissed.
        ToastUtils.getInstance().show("反馈成功");
        finish();
    }

    @Override
    public void onRequestFailed(String result, int tag) {
        ToastUtils.getInstance().show(result);
    }
}
