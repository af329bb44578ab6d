/*
 * Resets the payment password using an SMS code. The phone field is prefilled from the cached
 * user. getCode checks the phone, asks GetSMSEngineModel for a code and starts a 60-second
 * countdown that disables the get-code text until it ends. Submit checks each field in turn and
 * calls forgetPayPsw with UPDATEPAYPSW. Only a success for that code toasts and finishes; every
 * failure just toasts.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.manager.UserInfoManager;

/**
 * 支付密码修改界面
 */

public class SettingPayActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    public final int smsTag = 1;//获取验证码

    /**
     * Passed to forgetPayPsw and matched in onRequestSuccess; a success with any other code is
     * ignored.
     */
    public final int UPDATEPAYPSW = 2;//修改密码

    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    /**
     * Also reports to this activity, but onRequestSuccess reacts only to UPDATEPAYPSW, so a sent
     * SMS shows nothing.
     */
    private GetSMSEngineModel getSMSEngineModel = new GetSMSEngineModel(this);
    protected EditText pay_code_et;//验证码
    protected TextView get_code_tv;//获取验证码
    protected EditText pay_username_et;//手机号
    protected EditText pay_password_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpay);
        initView();
        initData();
    }

    private void initView() {
        setTitle("修改支付密码");
        pay_username_et = (EditText) findViewById(R.id.pay_username_et);
        pay_code_et = (EditText) findViewById(R.id.pay_code_et);
        get_code_tv = (TextView) findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(this);

        pay_password_et = (EditText) findViewById(R.id.pay_password_et);
        //是否查看密码
        ((CheckBox) findViewById(R.id.pay_psw_iv)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the password as plain text; unchecked restores masked text input.
            if (isChecked) {
                pay_password_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                pay_password_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        findViewById(R.id.pay_btn_submit).setOnClickListener(this);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            pay_username_et.setText(userInfo.username);
        }
    }

    private void initData() {
        // 60 seconds in total, ticking every second; created here so that getCode has a timer to
        // start.
        countDown = new CountDown(60 * 1000, 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:

                getCode();
                break;

            case R.id.pay_btn_submit:

                // Inputs are trimmed, so whitespace alone counts as empty.
                String username = pay_username_et.getText().toString().trim();
                String code = pay_code_et.getText().toString().trim();
                String password = pay_password_et.getText().toString().trim();

                // Checks run in order: phone missing, phone format, code, password, length. The
                // first failure toasts and stops.
                if (TextUtil.isEmpty(username)) {
                    ToastUtils.getInstance().show("请输入手机号");
                    return;
                } else {
                    if (!TextUtil.isMobileNO(username)) {
                        ToastUtils.getInstance().show("请输入正确手机号");
                        return;
                    }
                }
                if (TextUtil.isEmpty(code)) {
                    ToastUtils.getInstance().show("请输入验证码");
                    return;
                }
                if (TextUtil.isEmpty(password)) {
                    ToastUtils.getInstance().show("请输入密码");
                    return;
                }
                // Only the lower bound is enforced here: a 5-character password is refused, and a
                // 6-character one passes.
                if (password.length() < 6) {
                    ToastUtils.getInstance().show("请设置6-18位密码");
                    return;
                }
                // Arguments go in the order code, phone, password; the result comes back with code
                // 2.
                baseEnginDao.forgetPayPsw(code, username, password, UPDATEPAYPSW);
                break;
        }
    }

    private void getCode() {
        String userphone = pay_username_et.getText().toString().trim();
        if (TextUtil.isEmpty(userphone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        } else {
            if (!TextUtil.isMobileNO(userphone)) {
                ToastUtils.getInstance().show("请输入正确手机号");
                return;
            }
        }
        // The countdown starts right after the send call without waiting for its result, so a
        // failed send still locks the button for a minute.
        getSMSEngineModel.sendSMSCode(userphone, 5, 1);
        countDown.start();
    }


    @Override
    public void onRequestSuccess(String rlt, int requestCode) {
        if (requestCode == UPDATEPAYPSW) {
            ToastUtils.getInstance().show("修改成功");
            finish();
        }
    }

    @Override
    public void onRequestFailed(String e, int requestCode) {
        ToastUtils.getInstance().show(e);
    }

    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59,500 ms remaining shows 59s.
            get_code_tv.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            get_code_tv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_code_tv.setText("获取验证码");
            get_code_tv.setEnabled(true);
        }
    }

    /**
     * Assigned in initData, which onCreate runs before any click can call start.
     */
    private CountDown countDown;
}
