/*
 * First step of the part-time partner application: the user enters a real name, a phone number and
 * an SMS code. Name and phone are prefilled from the "pardata" JSON extra, and the rate info for
 * the help dialog is fetched with code 1. Getting a code validates the phone, sends the SMS
 * request with smsTag and starts a 60 s countdown on the button. "Next" validates all fields and
 * opens PartTimePartTwoActivity with them and the forwarded pardata. The page listens on EventBus
 * from onCreate to onDestroy and finishes when a PartTimeEvent of type 1 arrives.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dao.GetSMSEngineModel;
import com.calnora.mall.dialog.PartTimeDialog;
import com.calnora.mall.event.PartTimeEvent;
import com.calnora.mall.json.response.OtherGetRateResponse;
import com.calnora.mall.json.response.PartnerGetStatusResponse;
import com.calnora.mall.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描 述 : 兼职合伙人
 */
public class PartTimePartNerActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    private TextView et_realy_getcode; // 获取验证码

    // 获取验证码倒计时  重新获取
    private PartTimePartNerActivity.CountDown countDown;
    // Not 1: the rate reply is handled under 1, and the code reply must not replace it.
    public final int smsTag = 2;
    // ---------------------------------------eidttext-------------------------------------------
    private EditText et_realy_name; // 真实姓名   在上级页面获取
    private EditText et_realy_phone;//  手机号码
    private EditText et_realy_code; // 验证码


    /**
     * Sends the verification SMS; built with this activity as its owner.
     */
    private GetSMSEngineModel getSMSEngineModel = new GetSMSEngineModel(this);

    private BaseEnginDao baseEnginDao = new BaseEnginDao(PartTimePartNerActivity.this);
    /**
     * Stays null until the rate reply arrives; the help button re-requests it while it is still
     * null.
     */
    private OtherGetRateResponse otherGetRateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parttime_partner);
        countDown = new CountDown(60000, 1000);
        initTitle();
        initView();
        initData();
        // Registration here is paired with the unregister in onDestroy, which keeps the Event
        // subscriber active only while the page exists.
        EventBus.getDefault().register(this);
        baseEnginDao.publicOtherGetRate(1);
    }


    private void initTitle() {
        setTitle("兼职合伙人");
        setRightBtnRes(R.drawable.parttime_question);
        // If the rate has not loaded yet, the tap only re-sends the request, and the user must tap
        // again after the reply to see the dialog.
        setOnRightBtnClickListener(view -> {
            if (otherGetRateResponse != null) {
                PartTimeDialog partTimeDialog = new PartTimeDialog(this);
                partTimeDialog.setData(otherGetRateResponse);
                partTimeDialog.show();
            } else {
                baseEnginDao.publicOtherGetRate(1);
            }

        });
    }


    private void initView() {
        et_realy_name = (EditText) findViewById(R.id.et_realy_name);
        et_realy_phone = (EditText) findViewById(R.id.et_realy_phone);
        et_realy_code = (EditText) findViewById(R.id.et_realy_code);
        et_realy_getcode = (TextView) findViewById(R.id.et_realy_getcode);
        et_realy_getcode.setOnClickListener(this);
        findViewById(R.id.apply_next).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key yields "", which skips the parse, so the fields stay empty.
                String json_data = bundle.getString("pardata", "");
                if (!json_data.equals("")) {
                    PartnerGetStatusResponse.DataBean.AgentInfoBean bean = GsonUtils.getInstance().toObject(json_data, PartnerGetStatusResponse.DataBean.AgentInfoBean.class);
                    if (bean != null) {
                        et_realy_name.setText(bean.getName());
                        et_realy_phone.setText(bean.getMobile());
                    }
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_realy_getcode:// 获取验证码
                getCode();

                break;
            case R.id.apply_next: // 下一步
                // Checks run in order: name, phone present, phone format, code present, code
                // length. The first failure shows a toast and stops, so nothing is sent on bad
                // input.
                String name = et_realy_name.getText().toString().trim();
                if (TextUtil.isEmpty(name)) {
                    ToastUtils.getInstance().show("请输入您真实姓名");
                    return;
                }
                String phone = et_realy_phone.getText().toString().trim();
                if (TextUtil.isEmpty(phone)) {
                    ToastUtils.getInstance().show("请输入手机号");
                    return;
                }
                if (!TextUtil.isMobileNO(phone)) {
                    ToastUtils.getInstance().show("请输入正确手机号");
                    return;
                }
                String code = et_realy_code.getText().toString().trim();
                if (TextUtil.isEmpty(code)) {
                    ToastUtils.getInstance().show("请输入验证码");
                    return;
                }
                // The code must be exactly 6 characters after trimming: "12345" and "1234567" are
                // both rejected.
                if (code.length() != 6) {
                    ToastUtils.getInstance().show("请输入正确的验证码");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("phone", phone);
                bundle.putString("code", code);
                // 从上个页面传递过来
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle intentBundle = intent.getExtras();
                    if (intentBundle != null) {
                        // The partner data from the previous page is passed on unchanged, as ""
                        // when the key is absent, so the next step receives the same data.
                        bundle.putString("pardata", intent.getExtras().getString("pardata", ""));
                    }
                }

                // The Bundle carries the keys name, phone, code and, when the incoming intent had
                // extras, pardata.
                startActivity(PartTimePartTwoActivity.class, bundle);
                break;


            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(String json, int requestCode) {
        switch (requestCode) {
            case 1:
                otherGetRateResponse = GsonUtils.getInstance().toObject(json, OtherGetRateResponse.class);
                break;
        }
    }

    @Override
    public void onRequestFailed(String msg, int requestCode) {
        ToastUtils.getInstance().show(msg);
    }

    private void getCode() {// 获取验证码
        String phone = et_realy_phone.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }

        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        // The countdown starts as soon as the request is sent, without waiting for its reply.
        getSMSEngineModel.sendSMSCode(phone, 8, smsTag);
        countDown.start();
    }

    // 接收eventbus的监听
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void Event(PartTimeEvent partTimeEvent) {
        // Any other event type is ignored.
        if (partTimeEvent.getType() == 1)
            finish();
    }

    // 验证码
    class CountDown extends CountDownTimer {
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // l is the milliseconds left, and integer division drops the fraction: 42500 shows
            // "重新获取(42s)". The button stays disabled so that no second code can be requested
            // mid-countdown.
            et_realy_getcode.setText("重新获取(" + (l / 1000) + "s)");
            et_realy_getcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label is restored and the button is clickable again.
            et_realy_getcode.setText("获取验证码");
            et_realy_getcode.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
