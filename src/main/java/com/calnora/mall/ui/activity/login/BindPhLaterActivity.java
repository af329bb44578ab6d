/*
 * Binds a phone number to the signed-in account with an SMS code. sendSMS checks the number,
 * disables the code button, asks for an SMS with type 6 and starts a 60-second countdown. Submit
 * checks the number and code and sends the bind request. A bind answer with code 1 stores the
 * returned user, sets the push alias to its token and restarts MainActivity.
 */
package com.calnora.mall.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BindPhoneDao;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.jpush.JPushUtils;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.MainActivity;
import com.calnora.mall.utils.CountDownUtils;

public class BindPhLaterActivity extends BaseActivity implements View.OnClickListener,OnResponseCallback{
    private EditText register_username_et;
    private EditText register_code_et;
    private TextView get_code_tv;
    /**
     * Request codes that tell the SMS answer apart from the bind answer in the callbacks.
     */
    public final int smsTag = 1;
    public final int bindTag = 2;
    private GetSMSEngineModel getSMSEngineModel = new GetSMSEngineModel(this);
    private BindPhoneDao bindPhoneDao = new BindPhoneDao(this);
    private CountDownUtils countDown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindlater);
        setTitle("绑定手机号");
        register_username_et = this.findViewById(R.id.register_username_et);
        register_code_et = this.findViewById(R.id.register_code_et);
        get_code_tv = this.findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(this);
        this.findViewById(R.id.register_btn_submit).setOnClickListener(this);
        // Counts 60 seconds in 1-second ticks. The button shows whole seconds left, for example
        // 59000 ms gives 重新获取(59s), and onFinish restores the button.
        countDown = new CountDownUtils(60 * 1000, 1000).setOnTimeChangeListener(new CountDownUtils.OnTimeChangeListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ZLog.d("time:" + millisUntilFinished);
                get_code_tv.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                get_code_tv.setText("获取验证码");
                get_code_tv.setEnabled(true);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                sendSMS();
                break;
            case R.id.register_btn_submit:
                String phone = register_username_et.getText().toString().trim();
                if (TextUtil.isEmpty(phone)) {
                    ToastUtils.getInstance().show("请输入手机号");
                    return;
                }
                if (!TextUtil.isMobileNO(phone)) {
                    ToastUtils.getInstance().show("请输入正确手机号");
                    return;
                }
                String code = register_code_et.getText().toString().trim();
                if (TextUtil.isEmpty(code)) {
                    ToastUtils.getInstance().show("请输入验证码");
                    return;
                }
                showDialogLoading();
                // The numbers used in this order are the request code and then the 2 passed as a
                // later argument.
                bindPhoneDao.bind(bindTag,phone, "",code,2,"","","");
                break;
        }
    }

    private void sendSMS() {
        String phone = register_username_et.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }
        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        // The button is disabled and the countdown started without waiting for the SMS answer.
        // onRequestFailed undoes both if the send fails.
        get_code_tv.setEnabled(false);
        showDialogLoading();
        this.getSMSEngineModel.sendSMSCode(phone, 6, smsTag);
        countDown.start();
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        dismissDialogLoading();
        if(requestCode==smsTag){
            ToastUtils.getInstance().show("短信发送成功");
        }else {
            UserInfo info = new UserInfo();
            info.parse(result);
            if (info.code == 1) {
                UserInfoManager.getInstance().updateUserInfo(info);
                JPushUtils.setAlias(info.token);
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // NEW_TASK with CLEAR_TOP clears the activities above MainActivity before the bind
                // screen finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                finish();
                // Sends event 1016 after the bind succeeds, for other screens listening for it.
                QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1016);

            } else {
                ToastUtils.getInstance().show(info.msg);
            }
        }
    }

    @Override
    public void onRequestFailed(String result, int requestCode) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(result);
        if(requestCode==smsTag){
            // Stops the countdown and calls onFinish directly, so the button text is restored and
            // the button re-enabled at once.
            countDown.cancel();
            countDown.onFinish();
        }
    }
}
