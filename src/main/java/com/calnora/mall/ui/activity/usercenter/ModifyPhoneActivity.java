/*
 * Changes the account's phone number with an SMS code. The old number comes from the stored user
 * info and is read-only. "Get code" validates the new number, requests an SMS with smsTag, and
 * starts a 60-second countdown that keeps the button disabled. Submit checks for a 6-digit code
 * and sends modifyPhone with tag 564. On a code-1 reply, the stored username is replaced with the
 * new number and the screen returns RESULT_OK.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.json.response.BaseResponseGson;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.utils.CountDownUtils;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    protected EditText oldPhoneEt;
    protected EditText newPhoneEt;
    protected EditText modifyCodeEt;
    protected TextView getCodeTv;
    protected AppCompatButton modifyBtnSubmit;
    /**
     * Tag that keeps the SMS reply apart from the phone-change reply (564) in onRequestSuccess.
     */
    public final int smsTag=1;
    private BaseEnginDao dao=new BaseEnginDao(this);
    private GetSMSEngineModel getSMSEngineModel = new GetSMSEngineModel(this);
    private CountDownUtils countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_modify_phone);
        initView();
        // 60000 ms total with a tick every 1000 ms; onTick relabels the button and onFinish
        // restores it.
        countDown = new CountDownUtils(60 * 1000, 1000);
        countDown.setOnTimeChangeListener(new CountDownUtils.OnTimeChangeListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ZLog.d("time:" + millisUntilFinished);
                // Whole seconds are shown by integer division, e.g. 59400 ms gives "59s".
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
    public void onClick(View view) {
        if (view.getId() == R.id.get_code_tv) {
            sendSMS();
        } else if (view.getId() == R.id.modify_btn_submit) {
            String newMobile = newPhoneEt.getText().toString().trim();
            String code = modifyCodeEt.getText().toString().trim();
            // Only the code is checked here; the new number is read as it is and checked only in
            // sendSMS.
            if (TextUtil.isEmpty(code)){
                ToastUtils.getInstance().show("请输入验证码");
                return;
            }
            // Exactly 6 characters are required, e.g. "12345" is rejected.
            if (code.length()!=6){
                ToastUtils.getInstance().show("请输入6位验证码");
                return;
            }
            showDialogLoading();
            dao.modifyPhone(newMobile,code,564);
        }
    }



    private void sendSMS() {
        String newMobile = newPhoneEt.getText().toString().trim();
        if (TextUtil.isEmpty(newMobile)) {
            ToastUtils.getInstance().show("请输入新手机号");
            return;
        }
        if (!TextUtil.isMobileNO(newMobile)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        showDialogLoading();
        // The countdown starts and the button is disabled as soon as the request is sent, without
        // waiting for its outcome; only onFinish enables the button again.
        getSMSEngineModel.sendSMSCode(newMobile, 3, smsTag);
        countDown.start();
        getCodeTv.setEnabled(false);
    }

    private void initView() {
        setTitle("修改手机号");
        oldPhoneEt = (EditText) findViewById(R.id.old_phone_et);
        newPhoneEt = (EditText) findViewById(R.id.new_phone_et);
        modifyCodeEt = (EditText) findViewById(R.id.modify_code_et);
        getCodeTv = (TextView) findViewById(R.id.get_code_tv);
        getCodeTv.setOnClickListener(this);
        modifyBtnSubmit = (AppCompatButton) findViewById(R.id.modify_btn_submit);
        modifyBtnSubmit.setOnClickListener(this);

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // The username field holds the current phone number; it is shown read-only for reference.
        oldPhoneEt.setText(userInfo.username);
        oldPhoneEt.setEnabled(false);
    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        dismissDialogLoading();
        if (tag==smsTag) {
            ToastUtils.getInstance().show("短信发送成功");
        }else if (564==tag){
            BaseResponseGson baseResponseGson = gson.fromJson(result, BaseResponseGson.class);
            if (baseResponseGson.code==1) {
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                // The new number is read again from the input at reply time, so it reflects the
                // field's contents when the reply arrives.
                userInfo.username=newPhoneEt.getText().toString().trim();
                UserInfoManager.getInstance().updateUserInfo(userInfo);
                // The caller receives RESULT_OK only after the server returns code 1; any other
                // code just shows the server message.
                setResult(RESULT_OK);
                finish();
            }else {
                ToastUtils.getInstance().show(baseResponseGson.msg);
            }
        }
    }

    @Override
    public void onRequestFailed(String result, int tag) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(result);
    }
}
