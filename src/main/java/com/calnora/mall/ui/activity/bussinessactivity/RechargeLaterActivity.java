/*
 * Recharge screen that keeps the chosen pay method as an integer tag on tv_payMethod (11 or 13,
 * default 13), changed through ReChargeDialog via confirmPay. On opening it always shows a
 * WithDrawDialog, filled from the "otherIndexResponse" JSON extra when present, and that dialog's
 * close action also closes this screen. The payment chain matches RechargeActivity: recharge
 * request, cashier request for the tagged method, then the payment SDK, with the outcome arriving
 * in handleUIEvent. On success it opens RechargeSuccessActivity, passing the same extra on, then
 * finishes and broadcasts a type-3 MessageEvent.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.WithDrawDialog;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.OtherIndexResponse;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.json.response.RxRechargeRes;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.RechargeSuccessActivity;
import com.calnora.mall.utils.CashierInputFilter;
import com.calnora.mall.view.ReChargeDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeLaterActivity extends BaseActivity implements OnResponseCallback, ReChargeDialog.OnClickLinstener {
    RelativeLayout rlRechargeType;
    EditText editAmount;
    TextView tvBtnrecharge;
    TextView tv_payMethod;
    /**
     * Request indices echoed back to onRequestSuccess. The last two are also the pay-type codes
     * stored in the tv_payMethod tag.
     */
    private final int RECHARGEINDEX = 1;
    private final int CHECKWXINDEX = 11;    //微信支付
    private final int CHECKALIPAY = 13;     //阿里支付
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_later_recharge);
        rlRechargeType = (RelativeLayout) findViewById(R.id.rl_recharge_type);
        editAmount = (EditText) findViewById(R.id.edit_amount);
        tvBtnrecharge = (TextView) findViewById(R.id.tv_btnrecharge);
        tv_payMethod = (TextView) findViewById(R.id.tv_payMethod);
        setTitle("充值");
        // The tag is the only record of the chosen method. Defaulting to 13 means a recharge made
        // without opening the dialog takes the Alipay route.
        tv_payMethod.setTag(13);
        CashierInputFilter moneyEditInputFilter = new CashierInputFilter();
        InputFilter[] filters = new InputFilter[]{moneyEditInputFilter};
        editAmount.setFilters(filters);
        // A new dialog is built on every tap and given the current tag, when present, through
        // setVisibility. The listener is attached after show().
        findViewById(R.id.rl_recharge_type).setOnClickListener(view -> {
            ReChargeDialog reChargeDialog = new ReChargeDialog(this);
            Object tag = tv_payMethod.getTag();
            if (tag != null) {
                reChargeDialog.setVisibility((int) tag);
            }
            reChargeDialog.show();
            reChargeDialog.setLinstener(this);
        });

        findViewById(R.id.tv_btnrecharge).setOnClickListener(view -> {
            String amount = editAmount.getText().toString().trim();
            // Same check as RechargeActivity: only "" and "0" are rejected, and the trimmed text
            // otherwise goes straight to rechargeIndex.
            if (amount.equals("") || amount.equals("0")) {
                ToastUtils.getInstance().show("金额必须大于0");
                return;
            } else
                baseEnginDao.rechargeIndex(amount, RECHARGEINDEX);
        });
        EventBus.getDefault().register(this);
        // 1006: 微信支付结果, 1007: 支付宝支付结果
        QXApp.getAppSelf().getEventController().addUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1007, this);
        // The dialog is created and shown on every onCreate, whether or not the extra is present.
        // onDisClick only dismisses it, while onClose also finishes the screen.
        WithDrawDialog dialog = new WithDrawDialog(this);
        dialog.setReceiveClickListener(new WithDrawDialog.ReceiveClickListener() {
            @Override
            public void onDisClick() {
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
                finish();
            }
        });
        String otherIndexResponse = getIntent().getStringExtra("otherIndexResponse");
        // The extra is JSON text. When it is missing or empty, setData is skipped and the dialog
        // shows without this content.
        if (otherIndexResponse != null && !otherIndexResponse.equals("")) {
            OtherIndexResponse response = gson.fromJson(otherIndexResponse, OtherIndexResponse.class);
            if (response != null) {
                dialog.setData(response.getData().getContent());
            }
        }
        dialog.show();
    }

    @Override
    public void confirmPay(int type) {
        // Text and tag change together. Any type other than 11 or 13 leaves both as they were.
        switch (type) {
            case 11:
                tv_payMethod.setText("微信");
                tv_payMethod.setTag(11);
                break;
            case 13:
                tv_payMethod.setText("支付宝");
                tv_payMethod.setTag(13);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String json, int i) {
        switch (i) {
            case RECHARGEINDEX:
                RxRechargeRes rxRechargeRes = gson.fromJson(json, RxRechargeRes.class);
                if (rxRechargeRes != null) {
                    RxRechargeRes.DataBean dataBean = rxRechargeRes.getData();
                    if (dataBean != null) {
                        // The tag is unboxed as an int. A value that is neither 11 nor 13 produces
                        // no cashier call and no message.
                        Object tag = tv_payMethod.getTag();
                        if (tag != null) {
                            int tag1 = (int) tag;
                            if (tag1 == 11)
                                baseEnginDao.cashierIndex("11", "2", dataBean.getOrder_id(), "", CHECKWXINDEX);
                            else if (tag1 == 13)
                                baseEnginDao.cashierIndex("13", "2", dataBean.getOrder_id(), "", CHECKALIPAY);
                        }
                    }
                }
                break;
            case CHECKWXINDEX:
                PayResponse payResponse = new PayResponse();
                payResponse.parse(json);
                if ("NetPaying".equals(payResponse.Paycode) && 11 == payResponse.pay_type) {
                    if (payResponse.payInfo != null) {
                        // mActivity from BaseActivity is the context used for the SDK and the
                        // toasts on this path. The rest of the flow matches RechargeActivity.
                        String payState = ZooerPay.initWechatPay(mActivity, "YOUR_WECHAT_APP_ID");
                        if (payState.equals("SUCCESS"))
                            ZooerPay.getInstance(mActivity).reqWXPaymentViaAPP(payResponse.payInfo);
                        else
                            Toast.makeText(mActivity, payState, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case CHECKALIPAY:
                PayResponse alipayResponse = new PayResponse();
                alipayResponse.parse(json);
                if ("NetPaying".equals(alipayResponse.Paycode) && 13 == alipayResponse.pay_type) {
                    if (!TextUtil.isEmpty(alipayResponse.alipay_param)) {
                        ZooerPay.getInstance(mActivity).reqAliPaymentViaAPP(alipayResponse.alipay_param);
                    } else {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String s, int i) {
        ToastUtils.getInstance().show(s);
    }

    @Override
    public void handleUIEvent(Message msg) {
        // 9000 counts as success, 6001, 8000 and 4000 get their own toasts, and any other status
        // gets the network-error toast. For WeChat only errCode 0 succeeds.
        if (msg.what == 1007) {
            Map<String, String> result = (Map<String, String>) msg.obj;
            if (result != null) {
                String resultStatus = result.get("resultStatus");
                if (!resultStatus.equals("9000")) {
                    if (resultStatus.equals("6001"))
                        Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                    else if (resultStatus.equals("8000"))
                        Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                    else if (resultStatus.equals("4000"))
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(this, "网络连接出错", Toast.LENGTH_SHORT).show();
                }
                if (resultStatus.equals("9000")) {
                    paysuccess();
                }
            } else {
                ToastUtils.getInstance().show("支付失败");
            }
        } else if (msg.what == 1006) {
            BaseResp baseResp = (BaseResp) msg.obj;
            if (baseResp.errCode == 0) {
                paysuccess();
            }
        }
    }

    /**
     * Forwards the original extra unchanged, even when it is null, so the success screen can use
     * the same content. startActivity runs before finish, then type 3 closes any other subscribed
     * screen.
     */
    private void paysuccess() {
        ToastUtils.getInstance().show("支付成功");
        Intent intent = new Intent(this, RechargeSuccessActivity.class);
        String otherIndexResponse = getIntent().getStringExtra("otherIndexResponse");
        intent.putExtra("otherIndexResponse",otherIndexResponse);
        startActivity(intent);
        finish();
        EventBus.getDefault().post(new MessageEvent("", 3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getType() == 3) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the listeners added in onCreate, so payment results stop reaching this instance.
        QXApp.getAppSelf().getEventController().removeUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1007, this);
    }
}
