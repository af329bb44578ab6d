/*
 * Lets a user reset a password by phone: the user first asks for an SMS code, then submits phone,
 * code and new password. Clicks go through onClick to getCode or jumpCommit. Each one checks input
 * and then calls its engine with a tag. Both engines report back to this activity's
 * onRequestSuccess or onRequestFailed, which switch on that tag. A CountDown timer, created in
 * onCreate, locks the code button for sixty seconds after a code request and is cancelled early if
 * the server rejects the SMS request.
 */
package com.calnora.mall.ui.activity.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.ForgetPwdEngine;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.json.response.ShareResponseJson;

/**
 * Acts as its own click listener and as the response callback for both engines, which is why each
 * engine is built with this.
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    private AppCompatButton submit;
    private ImageView toolbar_left_btn;
    private EditText mobile, password,etCode;
    private TextView getCode;
    protected CheckBox loginPswIv;
    protected GetSMSEngineModel getCodeEngine = new GetSMSEngineModel(this);
    /**
     * Both tags are final fields set from constants, so they are compile-time constants and can
     * serve as case labels in onRequestSuccess; they must stay distinct or the two responses would
     * fall into one branch.
     */
    public final int smsTag = 1;
    public final int forgetTag = 2;
    private ForgetPwdEngine forgetPwdEngine = new ForgetPwdEngine(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_forget_pwd);
        initTitle();
        initView();
        // Sixty seconds, ticking every second; getCode starts it, so it has to exist before the
        // code button is tapped.
        countDown = new CountDown(1000*60,1000);
    }

    private void initTitle() {
        showTitle(false);
        LollipopUtils.setStatusbarHeight(this, findViewById(R.id.login_title));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_btn2:
                finish();
                break;
            case R.id.forget_code:
                getCode();
                break;
            case R.id.forget_btn_submit:
                jumpCommit();
                break;
        }
    }

    private void jumpCommit() {
        String phone = mobile.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        // All three values are trimmed first, so a field holding only spaces counts as empty.
        if (TextUtil.isEmpty(phone) || TextUtil.isEmpty(code)||TextUtil.isEmpty(pwd)) {
            ToastUtils.getInstance().show("请输入完整信息");
            return;
        }
        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        // Only the minimum length is checked here: a five-character password is rejected, and a
        // six-character one goes on to the server.
        if (pwd.length() < 6) {
            ToastUtils.getInstance().show("请设置6-18位密码");
            return;
        }
        // The loading dialog is shown before sending and is closed in whichever callback fires.
        showDialogLoading("正在提交");
        forgetPwdEngine.sendForgetPwd(forgetTag,phone,pwd,code);
    }

    private void getCode() {
        String phone = mobile.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }
        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        // The timer starts as soon as the request is sent, not when it succeeds; onRequestSuccess
        // cancels it if the server answers with a code other than 1.
        getCodeEngine.sendSMSCode(phone, 2, smsTag);
        countDown.start();
    }

    private void initView() {
        submit = (AppCompatButton) findViewById(R.id.forget_btn_submit);
        submit.setOnClickListener(this);
        getCode = (TextView) findViewById(R.id.forget_code);
        getCode.setOnClickListener(this);
        mobile = (EditText) findViewById(R.id.forget_mobile_edit);
        etCode = (EditText) findViewById(R.id.forget_code_edit);
        password = (EditText) findViewById(R.id.forget_password_edit);
        toolbar_left_btn = (ImageView) findViewById(R.id.toolbar_left_btn2);
        toolbar_left_btn.setOnClickListener(this);
        loginPswIv = (CheckBox) findViewById(R.id.login_psw_iv);
        loginPswIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 0x90: visible password, 0x81: hidden password
                if (isChecked) {
                    password.setInputType(0x90);
                } else {
                    password.setInputType(0x81);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestSuccess(String JSON, int what) {
        dismissDialogLoading();
        switch (what){
            case smsTag:
                ShareResponseJson json = new ShareResponseJson();
                json.parse(JSON);
                // A code of 1 means the SMS went out; any other code stops the timer early and
                // re-enables the button so the user can retry at once, then shows the server's
                // message.
                if (json.code == 1){
                    ToastUtils.getInstance().show("验证码发送成功,请注意查收!");
                }else{
                    if (countDown!=null){
                        countDown.cancel();
                        getCode.setEnabled(true);
                        getCode.setText("重新获取");
                    }
                    ToastUtils.getInstance().show(json.msg);
                }
                break;
            case forgetTag:
                ShareResponseJson jsonForget = new ShareResponseJson();
                jsonForget.parse(JSON);
                if (jsonForget.code == 1) {
                    ToastUtils.getInstance().show("设置成功");
                    // On success the activity closes and returns to whatever screen opened it.
                    finish();
                }else{
                    ToastUtils.getInstance().show(jsonForget.msg);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(final String message, final int what) {
        // Handles both tags the same way: the dialog is dismissed and the message shown, while a
        // running countdown keeps going.
        dismissDialogLoading();
        ToastUtils.getInstance().show(message);
    }

    private CountDown countDown;

    /**
     * Drives the code button label: onTick disables the button and shows the seconds left, and
     * onFinish restores the label and enables it.
     */
    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so with 45,800 ms left the label shows 45s.
            getCode.setText("重新获取(" + l / 1000 + "s)");
            getCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getCode.setText("获取验证码");
            getCode.setEnabled(true);
        }
    }
}
