/*
 * Shown after a failed payment, this screen offers two retries: opening the order's detail screen,
 * or paying again with the method in the "pay_type" extra. A pay retry asks the server for payment
 * parameters via cashierIndex, using request id 11 for WeChat and 13 for Alipay, then hands them
 * to ZooerPay. Payment results come back as app UI events 1006 (WeChat) and 1007 (Alipay),
 * registered in onCreate and removed in onDestroy. A success toasts, posts MessageEvent with code
 * 3 and closes the screen.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.event.listener.UIEventListener;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.bussinessactivity.PushDetailActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayFaIlActivity extends BaseActivity implements View.OnClickListener, UIEventListener, OnResponseCallback {
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    /**
     * Request ids equal the pay type codes "11" and "13" sent to cashierIndex, which keeps each
     * reply routed to its own case.
     */
    private final int CHECKWXINDEX = 11;
    private final int CHECKALIPAY = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payfiai);
        setTitle("订单支付");
        findViewById(R.id.abtn_look_order).setOnClickListener(this);
        findViewById(R.id.abtn_look_pay).setOnClickListener(this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1007, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abtn_look_order://再次查看
                Bundle bundle = getIntent().getExtras();
                // The detail screen gets the shopId as a string under "taskId"; a missing shopId
                // becomes "-1".
                bundle.putString("taskId", String.valueOf(bundle.getInt("shopId", -1)));
                startActivity(PushDetailActivity.class, bundle);
                finish();
                break;
            case R.id.abtn_look_pay://再次支付
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle b = intent.getExtras();
                    if (b != null) {
                        int shopId = b.getInt("shopId", -1);
                        // A missing pay_type defaults to WeChat ("11"); any value other than "11"
                        // or "13" sends no request.
                        String payType = b.getString("pay_type", "11");
                        if (payType.equals("11"))
                            baseEnginDao.cashierIndex("11", "3",
                                    String.valueOf(shopId), "", CHECKWXINDEX);
                        else if (payType.equals("13"))
                            baseEnginDao.cashierIndex("13", "3",
                                    String.valueOf(shopId), "", CHECKALIPAY);
                    }
                }
                break;
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1007) {//支付宝
            //resultStatus 9000 为客户端支付成功
            Map<String, String> result = (Map<String, String>) msg.obj;
            if (result != null) {
                String resultStatus = result.get("resultStatus");
                // Each failure code gets its own toast, and any code not listed, for example
                // "6002", falls through to the network-error message.
                if (!resultStatus.equals("9000")) {
                    if (resultStatus.equals("6001")) {//客户端取消
                        Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("8000")) { //客户端结果未知
                        Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4000")) { //客户端。支付失败
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "网络连接出错", Toast.LENGTH_SHORT).show();
                    }
                }
                // Only "9000" completes the payment; every other code leaves this screen open for
                // another try.
                if (resultStatus.equals("9000"))
                    paysuccess();
            } else {
                ToastUtils.getInstance().show("支付失败");
            }

        } else if (msg.what == 1006) {//微信
            BaseResp baseResp = (BaseResp) msg.obj;
            // Only ERR_OK counts; any other WeChat code, cancel included, is ignored and the
            // screen stays open.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                paysuccess();
            }
        }
    }

    private void paysuccess() {
        ToastUtils.getInstance().show("支付成功");
        // MessageEvent code 3 tells EventBus subscribers the order is paid before this screen
        // closes.
        EventBus.getDefault().post(new MessageEvent("", 3));
        finish();
    }

    @Override
    public void onRequestSuccess(String jsonObject, int requestId) {
        switch (requestId) {
            case CHECKWXINDEX:
                PayResponse payResponse = new PayResponse();
                payResponse.parse(jsonObject);
                // Any Paycode other than "NetPaying" is ignored without a message.
                if ("NetPaying".equals(payResponse.Paycode)) {//状态码
                    if (payResponse.pay_type == 11) {//微信支付
                        if (payResponse.payInfo != null) {
                            // WeChat registration must return "SUCCESS" before the payment
                            // request; any other returned string is shown as the toast text.
                            String registerResule = ZooerPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
                            if (registerResule.equals("SUCCESS")) {
                                ZooerPay.getInstance(this).reqWXPaymentViaAPP(payResponse.payInfo);
                            } else {
                                Toast.makeText(this, registerResule, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case CHECKALIPAY:
                PayResponse payResponse1 = new PayResponse();
                payResponse1.parse(jsonObject);
                if ("NetPaying".equals(payResponse1.Paycode)) {//状态码
                    if (payResponse1.pay_type == 13) {//支付宝
                        // An empty Alipay parameter string toasts a failure instead of launching
                        // the Alipay client.
                        if (!TextUtil.isEmpty(payResponse1.alipay_param)) {
                            ZooerPay.getInstance(this).reqAliPaymentViaAPP(payResponse1.alipay_param);
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String errMsg, int requestId) {
        // Failures of either cashier request only toast; both retry buttons stay usable.
        ToastUtils.getInstance().show(errMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are removed here so payment events no longer reach this destroyed
        // activity.
        QXApp.getAppSelf().getEventController().removeUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1007, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
