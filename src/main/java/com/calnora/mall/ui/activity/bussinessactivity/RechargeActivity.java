/*
 * Cash top-up screen: the user types an amount, picks one of two pay methods through a pair of
 * check boxes kept mutually exclusive, and presses the button to send a recharge request. The
 * reply's order id feeds a cashier request for the checked method, and the cashier reply starts
 * the payment SDK. Both replies arrive in onRequestSuccess and are told apart by the index passed
 * with each request. The payment outcome comes back as UI event 1006 or 1007 to handleUIEvent,
 * which on success toasts, finishes and broadcasts a type-3 MessageEvent. The EventBus and
 * UI-event registrations made in onCreate are undone in onDestroy.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.json.response.RxRechargeRes;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.utils.CashierInputFilter;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 现金充值界面
 */

public class RechargeActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    private EditText et_input_money;
    private Button btn_recharget_pay;
    private RelativeLayout rl_wxPay, rl_aliPay;
    private CheckBox checkWx, checkAlipay;
    /**
     * Request indices that come back as the second argument of onRequestSuccess. CHECKWXINDEX and
     * CHECKALIPAY also equal the pay-type codes sent as strings to cashierIndex and checked
     * against pay_type in the reply.
     */
    private final int RECHARGEINDEX = 1;
    private final int CHECKWXINDEX = 11;    //微信支付
    private final int CHECKALIPAY = 13;     //阿里支付
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        setTitle("充值");
        initView();
        // Registration is needed for Event to receive the type-3 broadcast, including the one this
        // screen posts itself in paysuccess.
        EventBus.getDefault().register(this);
        // 1006: 微信支付结果, 1007: 支付宝支付结果
        QXApp.getAppSelf().getEventController().addUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1007,this);
    }

    private void initView() {
        // CashierInputFilter is the only filter on the money field, so it alone shapes what can be
        // typed. The field starts with the text "0.00".
        CashierInputFilter moneyEditInputFilter = new CashierInputFilter();
        InputFilter[] filters = new InputFilter[]{moneyEditInputFilter};
        et_input_money = (EditText) findViewById(R.id.et_input_money);
        et_input_money.setFilters(filters);
        et_input_money.setText("0.00");
        btn_recharget_pay = (Button) findViewById(R.id.btn_recharget_pay);
        btn_recharget_pay.setOnClickListener(this);
        rl_wxPay = (RelativeLayout) findViewById(R.id.rl_wxPay);
        rl_aliPay = (RelativeLayout) findViewById(R.id.rl_aliPay);
        checkWx = (CheckBox) findViewById(R.id.checkWx);
        checkAlipay = (CheckBox) findViewById(R.id.checkAlipay);
        // Alipay starts checked, so exactly one method is selected before the user touches
        // anything.
        checkAlipay.setChecked(true);
        rl_wxPay.setOnClickListener(this);
        checkWx.setOnClickListener(this);
        rl_aliPay.setOnClickListener(this);
        checkAlipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recharget_pay:
                String amount = et_input_money.getText().toString().trim();
                // Only empty text and the literal "0" are rejected. Any other text is passed as
                // typed to rechargeIndex.
                if (amount.equals("") || amount.equals("0")) {
                    ToastUtils.getInstance().show("金额必须大于0");
                    return;
                } else
                    baseEnginDao.rechargeIndex(amount, RECHARGEINDEX);
                break;
            // Tapping either the row or the box selects that method and clears the other, so the
            // two boxes act as a radio group.
            case R.id.checkWx:
            case R.id.rl_wxPay:
                checkWx.setChecked(true);
                checkAlipay.setChecked(false);
                break;
            case R.id.checkAlipay:
            case R.id.rl_aliPay:
                checkWx.setChecked(false);
                checkAlipay.setChecked(true);
                break;
        }

    }

    @Override
    public void handleUIEvent(Message msg) {
        // Alipay returns a map keyed by "resultStatus". "9000" leads to paysuccess. 6001, 8000 and
        // 4000 each get their own toast, and any other status gets the network-error toast. A null
        // map is shown as a failure.
        if (msg.what == 1007) {
            Map<String, String> result = (Map<String, String>) msg.obj;
            if (result != null) {
                String resultStatus = result.get("resultStatus");
                if (!resultStatus.equals("9000")) {
                    if (resultStatus.equals("6001"))
                        Toast.makeText(RechargeActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
                    else if (resultStatus.equals("8000"))
                        Toast.makeText(RechargeActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    else if (resultStatus.equals("4000"))
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(RechargeActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                }
                if (resultStatus.equals("9000")) {
                   paysuccess();
                }
            } else {
                ToastUtils.getInstance().show("支付失败");
            }
        } else if (msg.what == 1006) {
            // For WeChat only errCode 0 counts as success. Any other code leaves the screen open
            // with no message.
            BaseResp baseResp = (BaseResp) msg.obj;
            if (baseResp.errCode == 0) {
               paysuccess();
            }
        }
    }

    /**
     * Finishes first, then broadcasts type 3. Every subscriber that closes on type 3, including
     * this activity's own Event and RechargeLaterActivity, closes as well.
     */
    private void paysuccess() {
        ToastUtils.getInstance().show("支付成功");
        finish();
        EventBus.getDefault().post(new MessageEvent("",3));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getType() == 3) finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the two listeners added in onCreate, so events 1006 and 1007 no longer reach a
        // destroyed activity.
        QXApp.getAppSelf().getEventController().removeUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1007,this);
    }

    @Override
    public void onRequestSuccess(String json, int i) {
        switch (i) {
            case RECHARGEINDEX:
                // gson is inherited from BaseActivity. A null reply or null data ends the flow
                // silently, with no cashier request.
                RxRechargeRes rxRechargeRes = gson.fromJson(json, RxRechargeRes.class);
                if (rxRechargeRes != null) {
                    RxRechargeRes.DataBean dataBean = rxRechargeRes.getData();
                    if (dataBean != null) {
                        // The pay method is read when the reply arrives, not when the button was
                        // pressed. Changing the check box while the request is in flight therefore
                        // changes which cashier call is made.
                        if (checkWx.isChecked()) {
                            baseEnginDao.cashierIndex("11", "2", dataBean.getOrder_id(), "", CHECKWXINDEX);
                        } else if (checkAlipay.isChecked()) {
                            baseEnginDao.cashierIndex("13", "2", dataBean.getOrder_id(), "", CHECKALIPAY);
                        }
                    }
                }
                break;
            case CHECKWXINDEX:
                PayResponse payResponse = new PayResponse();
                payResponse.parse(json);
                // Proceeds only when Paycode is "NetPaying" and pay_type matches the method
                // requested. Any other reply is ignored without a message.
                if ("NetPaying".equals(payResponse.Paycode) && 11 == payResponse.pay_type) {
                    if (payResponse.payInfo != null) {
                        // initWechatPay returns a status string. Only "SUCCESS" goes on to the
                        // payment request, and any other value is shown to the user as a toast.
                        String payState=ZooerPay.initWechatPay(this,"YOUR_WECHAT_APP_ID");
                        if(payState.equals("SUCCESS"))
                            ZooerPay.getInstance(this).reqWXPaymentViaAPP(payResponse.payInfo);
                        else
                            Toast.makeText(this,payState,Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CHECKALIPAY:
                PayResponse alipayResponse = new PayResponse();
                alipayResponse.parse(json);
                if ("NetPaying".equals(alipayResponse.Paycode) && 13 == alipayResponse.pay_type) {
                    // The Alipay route needs a non-empty alipay_param. The WeChat route instead
                    // needs a non-null payInfo.
                    if (!TextUtil.isEmpty(alipayResponse.alipay_param)) {
                        ZooerPay.getInstance(this).reqAliPaymentViaAPP(alipayResponse.alipay_param);
                    } else {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String msg, int i) {
        // The same toast is used for every request index, so a failure is not tied to the recharge
        // step or the cashier step.
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
