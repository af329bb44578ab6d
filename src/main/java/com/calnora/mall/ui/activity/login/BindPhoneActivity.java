/*
 * Collects a phone number, an SMS code and a password, then passes them on to
 * RealNameAuthenActivity instead of binding here. sendSMS validates the number, disables the code
 * button, asks for an SMS with type 1 and starts a 60-second countdown. If the SMS send fails, the
 * countdown is stopped and the button restored. Users who already have a phone are sent to
 * BindPhLaterActivity.
 */
package com.calnora.mall.ui.activity.login;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.ui.activity.RealNameAuthenActivity;
import com.calnora.mall.utils.CountDownUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,OnResponseCallback{
    protected EditText registerUsernameEt;
    protected EditText registerCodeEt;
    protected TextView getCodeTv;
    protected EditText registerPasswordEt;
    protected CheckBox loginPswIv;
    protected AppCompatButton registerBtnSubmit;
    private TextView tv_havePhone;


    private GetSMSEngineModel getSMSEngineModel = new GetSMSEngineModel(this);
    /**
     * Request code of the SMS send, the only request this screen makes.
     */
    public final int smsTag = 1;
    private CountDownUtils countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_bind_phone);
        this.initView();
        // Counts 60 seconds in 1-second ticks, and the button shows the whole seconds left, for
        // example 42000 ms gives 重新获取(42s).
        countDown = new CountDownUtils(60 * 1000, 1000).setOnTimeChangeListener(new CountDownUtils.OnTimeChangeListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ZLog.d("time:" + millisUntilFinished);
                getCodeTv.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                getCodeTv.setText("获取验证码");
                getCodeTv.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_code_tv) {
            sendSMS();
        } else if (v.getId() == R.id.register_btn_submit) {
            bindPhone();
        } else if (v.getId() == R.id.tv_havePhone) {//手机号已有
            startActivity(BindPhLaterActivity.class);
            // Closes this screen so that going back from the other bind screen skips it.
            finish();
        }
    }

    private void bindPhone() {
        String phone = registerUsernameEt.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }
        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        String code = registerCodeEt.getText().toString().trim();
        String password = registerPasswordEt.getText().toString().trim();
        if (TextUtil.isEmpty(code)) {
            ToastUtils.getInstance().show("请输入验证码");
            return;
        }
        if (TextUtil.isEmpty(password)) {
            ToastUtils.getInstance().show("请输入密码");
            return;
        }
        // Only the minimum length is checked, so a 5-character password stops here with the toast.
        if(password.length()< 6){
            ToastUtils.getInstance().show("请设置6-18位密码");
            return;
        }

        // Carries the checked phone, password and code to the next screen as extras, together with
        // type 2 and bindType 1.
        Bundle bundle = new Bundle();
        bundle.putInt("type",2);
        bundle.putString("mobileStr",phone);
        bundle.putString("psw",password);
        bundle.putString("code",code);
        bundle.putInt("bindType",1);
        startActivity(RealNameAuthenActivity.class,bundle);
    }

    private void sendSMS() {
        String phone = registerUsernameEt.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }
        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        // The countdown starts right after the send and does not wait for the answer.
        getCodeTv.setEnabled(false);
        showDialogLoading();
        this.getSMSEngineModel.sendSMSCode(phone, 1, smsTag);
        countDown.start();
    }

    private void initView() {
        this.setTitle("绑定手机号");
        this.registerUsernameEt = (EditText) this.findViewById(R.id.register_username_et);
        this.registerCodeEt = (EditText) this.findViewById(R.id.register_code_et);
        this.getCodeTv = (TextView) this.findViewById(R.id.get_code_tv);
        this.getCodeTv.setOnClickListener(this);
        this.registerPasswordEt = (EditText) this.findViewById(R.id.register_password_et);
        this.loginPswIv = (CheckBox) this.findViewById(R.id.login_psw_iv);
        this.registerBtnSubmit = (AppCompatButton) this.findViewById(R.id.register_btn_submit);
        this.registerBtnSubmit.setOnClickListener(this);
        this.tv_havePhone = (TextView) this.findViewById(R.id.tv_havePhone);
        this.tv_havePhone.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        dismissDialogLoading();
        // Only the SMS answer needs handling, and it just confirms the send.
        if(requestCode==smsTag){
            ToastUtils.getInstance().show("短信发送成功");
        }
    }

    @Override
    public void onRequestFailed(String result, int requestCode) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(result);
        if(requestCode==smsTag){
                // Calling onFinish directly after cancel restores the button text and re-enables
                // it at once.
                countDown.cancel();
                countDown.onFinish();
        }
    }
}
