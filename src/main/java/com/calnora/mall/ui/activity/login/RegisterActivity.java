/*
 * Collects a registration (phone, SMS code, password and acceptance of the user agreement) and
 * hands these to RealNameAuthenActivity instead of registering on this screen. The code button
 * checks the phone number, sends an SMS request through GetSMSEngineModel and starts a
 * sixty-second CountDown that keeps the button disabled. The agreement link opens
 * ZooerBrowserActivity on an agreement page built from QXApp.api_host_debug.
 */
package com.calnora.mall.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.RealNameAuthenActivity;
import com.calnora.mall.ui.activity.ZooerBrowserActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    protected RelativeLayout loginTitle;
    protected ImageView toolbarLeftBtn;
    protected EditText registerUsernameEt;
    protected TextView getCodeTv;
    protected EditText registerPasswordEt;
    protected EditText registerCodeEt;
    protected CheckBox loginPswIv;
    protected AppCompatButton registerBtnSubmit;
    protected TextView registerAgreement;
    protected CheckBox forgetChangeAgree;

    public final int smsTag = 1;
    /**
     * Built in the field initializer with this as its callback, so its replies go to
     * onRequestSuccess and onRequestFailed below.
     */
    private GetSMSEngineModel getSMSEngineModel = new GetSMSEngineModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_register);
        // Created before initView so the timer exists before any click listener is attached.
        countDown = new CountDown(60 * 1000, 1000);
        initView();
        // loginTitle is assigned in initView, so initTitle must run after it or the status bar
        // adjustment would receive a null view.
        initTitle();
    }

    private void initTitle() {
        showTitle(false);
        LollipopUtils.setStatusbarHeight(this, loginTitle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left_btn1) {
            finish();
        } else if (v.getId() == R.id.get_code_tv) {
            getCode();
        } else if (v.getId() == R.id.register_btn_submit) {
            // Checks run in order and stop at the first failure, each with its own toast: empty
            // phone, phone format, empty code, empty password, password under six characters, and
            // agreement left unchecked.
            String phone = registerUsernameEt.getText().toString().trim();
            String code = registerCodeEt.getText().toString().trim();
            String pwd = registerPasswordEt.getText().toString().trim();
            if (TextUtil.isEmpty(phone)) {
                ToastUtils.getInstance().show("请输入手机号");
                return;
            }
            if (!TextUtil.isMobileNO(phone)) {
                ToastUtils.getInstance().show("请输入正确手机号");
                return;
            }
            if (TextUtil.isEmpty(code)) {
                ToastUtils.getInstance().show("请输入验证码");
                return;
            }
            if (TextUtil.isEmpty(pwd)) {
                ToastUtils.getInstance().show("请输入密码");
                return;
            }
            // Only the lower bound is checked: five characters are rejected, six pass.
            if (pwd.length() < 6) {
                ToastUtils.getInstance().show("请设置6-18位密码");
                return;
            }
            if (!forgetChangeAgree.isChecked()) {
                ToastUtils.getInstance().show("请阅读并同意《商流宝注册协议》");
                return;
            }
            // The values travel as bundle extras under type, mobileStr, psw and code, so the
            // receiving screen must read the same keys.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("mobileStr", phone);
            bundle.putString("psw", pwd);
            bundle.putString("code", code);
            startActivity(RealNameAuthenActivity.class, bundle);
        } else if (v.getId() == R.id.register_agreement) {
            Intent intent = new Intent(this, ZooerBrowserActivity.class);
            intent.putExtra("com.calnora.mall.activity.showTitle", true);
            intent.putExtra("com.calnora.amll.activity.title", "用户注册协议");
            // The page address is the debug API host from QXApp followed by the agreement path.
            intent.putExtra("com.calnora.mall.BROWSER_URL", QXApp.api_host_debug + "/wap/h5/page/agreement.html");
            startActivity(intent);
        }
    }

    private void initView() {
        toolbarLeftBtn = (ImageView) findViewById(R.id.toolbar_left_btn1);
        toolbarLeftBtn.setOnClickListener(this);
        loginTitle = (RelativeLayout) findViewById(R.id.login_title);
        registerUsernameEt = (EditText) findViewById(R.id.register_username_et);
        registerCodeEt = (EditText) findViewById(R.id.register_code_et);
        getCodeTv = (TextView) findViewById(R.id.get_code_tv);
        getCodeTv.setOnClickListener(this);
        registerPasswordEt = (EditText) findViewById(R.id.register_password_et);
        loginPswIv = (CheckBox) findViewById(R.id.login_psw_iv);
        registerBtnSubmit = (AppCompatButton) findViewById(R.id.register_btn_submit);
        registerBtnSubmit.setOnClickListener(this);
        loginPswIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 0x90: visible password, 0x81: hidden password
                if (isChecked) {
                    registerPasswordEt.setInputType(0x90);
                } else {
                    registerPasswordEt.setInputType(0x81);
                }
            }
        });
        // The agreement checkbox has no listener; its state is read only when submit is pressed.
        forgetChangeAgree = (CheckBox) findViewById(R.id.forget_change_agree);
        registerAgreement = (TextView) findViewById(R.id.register_agreement);
        registerAgreement.setOnClickListener(this);
    }

    private void getCode() {
        String phone = registerUsernameEt.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }
        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        // Passes 1 as the second argument where the password-reset screen passes 2; the timer
        // starts at once, whatever the server later answers.
        getSMSEngineModel.sendSMSCode(phone, 1, smsTag);
        countDown.start();
    }

    @Override
    public void onRequestSuccess(String JSON, int what) {

    }

    @Override
    public void onRequestFailed(String message, int what) {

    }


    private CountDown countDown;

    /**
     * Counts down like the reset screen: the label shows whole seconds left, truncated, so 30,999
     * ms reads 30s, and the button stays disabled until onFinish enables it again.
     */
    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            getCodeTv.setText("重新获取(" + l / 1000 + "s)");
            getCodeTv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getCodeTv.setText("获取验证码");
            getCodeTv.setEnabled(true);
        }
    }
}
