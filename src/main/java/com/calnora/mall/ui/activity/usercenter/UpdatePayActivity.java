/*
 * Lets the user change their payment password: two fields, each with a checkbox that shows or
 * masks its text, and a button that validates both entries and sends them through BaseEnginDao.
 * The activity is its own request callback, so the server's answer returns to onRequestSuccess or
 * onRequestFailed.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.SecureUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;

public class UpdatePayActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    private EditText et_old_pwd, et_new_pwd;
    /**
     * Built with this activity as its callback, so the results of every request it makes come back
     * to the two callback methods below.
     */
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepay);
        initView();
    }

    private void initView() {
        setTitle("修改支付密码");
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);

        CheckBox cx_old_pwd = (CheckBox) findViewById(R.id.cx_old_pwd);//密文开关
        cx_old_pwd.setOnClickListener(this);
        // Checking the box switches the field to visible text, and unchecking it restores masked
        // password input.
        cx_old_pwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                et_old_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        CheckBox cx_new_pwd = (CheckBox) findViewById(R.id.cx_new_pwd);//密文开关
        cx_new_pwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        findViewById(R.id.btn_updatepwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_updatepwd:
                // Trimming means input made only of spaces counts as empty. The old password is
                // checked before the new one, and the first failed check shows a toast and returns
                // without sending anything.
                String old_pwd = et_old_pwd.getText().toString().trim();
                if (TextUtil.isEmpty(old_pwd)) {
                    ToastUtils.getInstance().show("请输入原始密码");
                    return;
                }
                // For example, "12345" has length 5, so it is rejected here.
                if (old_pwd.length() < 6) {
                    ToastUtils.getInstance().show("请输入6-18位原始密码");
                    return;
                }
                String new_pwd = et_new_pwd.getText().toString().trim();
                if (TextUtil.isEmpty(new_pwd)) {
                    ToastUtils.getInstance().show("请输入新密码");
                    return;
                }
                if (new_pwd.length() < 6) {
                    ToastUtils.getInstance().show("请输入6-18位新密码");
                    return;
                }
                // The old password is sent as an MD5 hash, while the new one is sent as trimmed
                // text. The 0 is the request code that comes back as what.
                String md5_old = SecureUtils.md5Encode(old_pwd);
                baseEnginDao.updatePayPsw(md5_old, new_pwd, 0);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String json, int what) {
        // Closes the screen on any success without reading json or what.
        ToastUtils.getInstance().show("修改成功");
        finish();
    }

    @Override
    public void onRequestFailed(String msg, int what) {
        // Shows the message and keeps the screen open so the user can retry.
        ToastUtils.getInstance().show(msg);
    }
}
