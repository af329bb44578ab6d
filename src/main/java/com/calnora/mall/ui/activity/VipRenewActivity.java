/*
 * Pays the shop's add-V fee. The amount comes in the launching intent's "bond" extra, and paying
 * needs the agreement box ticked and a non-zero amount. The pay button requests an order through
 * userHomeRenew; the reply's order id goes to cashierIndex with pay type 11 for WeChat or 13 for
 * Alipay, and the cashier reply starts the matching payment SDK through ZooerPay. The payment
 * outcome comes back as app event 1006 for WeChat or 1007 for Alipay; these listeners are added in
 * onCreate and removed in onDestroy, and a success shows a toast and closes the page.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.calnora.mall.json.response.GetBandRes;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.ui.QXApp;

import java.util.Map;

/**
 * 加V
 */
public class VipRenewActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    private TextView tv_input_money;
    private Button btn_recharget_pay;
    private RelativeLayout rl_wxPay, rl_aliPay;
    private CheckBox checkWx, checkAlipay, forget_change_agree;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    /**
     * Used as request codes so onRequestSuccess can tell the replies apart; the two cashier codes
     * equal the pay types that are sent to the cashier and checked in its reply.
     */
    private final int GETBAND = 1;                //加V保证金
    private final int CHECKWXINDEX = 11;        //检查订单微信支付
    private final int CHECKALIPAY = 13;        //检查订单支付宝支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_rennew);
        setTitle("店铺加V");
        initView();
        initData();

        // The listeners must be in place before any payment starts, because the SDK result is
        // delivered to this page through these events; onDestroy removes both.
        QXApp.getAppSelf().getEventController().addUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().addUIEventListener(1007, this);
    }

    private void initView() {
        tv_input_money = (TextView) findViewById(R.id.tv_input_money);
        btn_recharget_pay = (Button) findViewById(R.id.btn_recharget_pay);
        btn_recharget_pay.setOnClickListener(this);

        rl_wxPay = (RelativeLayout) findViewById(R.id.rl_wxPay);
        rl_aliPay = (RelativeLayout) findViewById(R.id.rl_aliPay);
        checkWx = (CheckBox) findViewById(R.id.checkWx);
        checkAlipay = (CheckBox) findViewById(R.id.checkAlipay);
        //默认选中支付宝
        checkAlipay.setChecked(true);

        // Both the row and its checkbox switch the method, and onClick keeps exactly one of the
        // two boxes checked.
        rl_wxPay.setOnClickListener(this);
        checkWx.setOnClickListener(this);
        rl_aliPay.setOnClickListener(this);
        checkAlipay.setOnClickListener(this);

        forget_change_agree = (CheckBox) findViewById(R.id.forget_change_agree);
        forget_change_agree.setChecked(true);
        findViewById(R.id.register_agreement).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity , ZooerBrowserActivity.class);
            intent.putExtra("com.calnora.mall.activity.showTitle",true);
            intent.putExtra("com.calnora.amll.activity.title","加V认证付款协议");
            intent.putExtra("com.calnora.mall.BROWSER_URL",QXApp.api_host_debug+"/wap/h5/page/agreement_v.html");
            startActivity(intent);
        });
    }

    public void initData() {
        Intent intent = getIntent();                        //获取传递的意图对象
        if (intent != null) {
            Bundle bundle = intent.getExtras();                //获取携带的额外数据
            if (bundle != null) {
                // A missing "bond" extra shows "0", which the pay button then rejects.
                String bond = bundle.getString("bond", "0");
                tv_input_money.setText(bond);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharget_pay://充值支付
                if (!forget_change_agree.isChecked()) {
                    ToastUtils.getInstance().show("请勾选加V认证付款协议");
                    return;
                }
                //获取金额
                String money = tv_input_money.getText().toString().trim();

                // The check compares text, so only an empty string or exactly "0" is refused; the
                // amount itself is not sent, because the order comes from userHomeRenew.
                if (money.equals("") || money.equals("0")) {
                    ToastUtils.getInstance().show("金额必须大于0");
                } else {
                    //1.获取商店保证金
                    baseEnginDao.userHomeRenew(GETBAND);
                }
                break;
            case R.id.rl_wxPay:
            case R.id.checkWx://微信支付
                checkWx.setChecked(true);
                checkAlipay.setChecked(false);
                break;
            case R.id.rl_aliPay:
            case R.id.checkAlipay://支付宝
                checkWx.setChecked(false);
                checkAlipay.setChecked(true);
                break;
            case R.id.forget_change_agree:
                if (forget_change_agree.isChecked()) {
                    forget_change_agree.setChecked(false);
                } else {
                    forget_change_agree.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        // Event 1007 carries a map from the Alipay result with a resultStatus string; this code
        // treats "9000" as success and turns the other known codes into toasts.
        if (msg.what == 1007) {
            Map resultMap = (Map) msg.obj;
            if (resultMap != null) {
                String resultStatus = (String) resultMap.get("resultStatus");
                if (!resultStatus.equals("9000")) {
                    if (resultStatus.equals("6001")) {
                        Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("8000")) {
                        Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4000")) {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "网络连接出错", Toast.LENGTH_SHORT).show();
                    }
                }
                if (resultStatus.equals("9000")) {
                    paysuccess();
                }
            } else {
                ToastUtils.getInstance().show("支付失败");
            }
        } else if (msg.what == 1006) {
            // Event 1006 carries the WeChat SDK BaseResp; errCode 0 counts as success, and any
            // other code is ignored without a message.
            BaseResp res = (BaseResp) msg.obj;
            if (res.errCode == 0) {
                paysuccess();
            }
        }
    }

    /**
     * Shows a success toast and finishes, returning to the screen that launched this page.
     */
    private void paysuccess() {
        ToastUtils.getInstance().show("支付成功");
        finish();
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        switch (requestCode) {
            case GETBAND:
                //返回保证金
                GetBandRes getBandRes = gson.fromJson(result, GetBandRes.class);
                if (getBandRes != null) {
                    GetBandRes.DataBean data = getBandRes.getData();
                    if (data != null) {
                        // The method is read when the order reply arrives, not when the button was
                        // tapped, so switching the method in between changes how the order is
                        // paid.
                        if (checkWx.isChecked()) {
                            //微信支付
                            baseEnginDao.cashierIndex("11", "4", String.valueOf(data.getOrder_id()), "", CHECKWXINDEX);
                        } else if (checkAlipay.isChecked()) {
                            //支付宝支付
                            baseEnginDao.cashierIndex("13", "4", String.valueOf(data.getOrder_id()), "", CHECKALIPAY);
                        }
                    }
                }
                break;
            case CHECKWXINDEX://微信支付
                PayResponse wx_response = new PayResponse();
                wx_response.parse(result);
                // The SDK is started only when the cashier returns the NetPaying code together
                // with the matching pay type 11; other codes or types end without a message.
                if ("NetPaying".equals(wx_response.Paycode)) {
                    if (wx_response.pay_type == 11) {
                        if (wx_response.payInfo != null) {
                            // initWechatPay must return "SUCCESS" before the payment request is
                            // sent; any other string is shown to the user as it is.
                            String wxResult = ZooerPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
                            if (wxResult.equals("SUCCESS")) {
                                ZooerPay.getInstance(this).reqWXPaymentViaAPP(wx_response.payInfo);
                            } else {
                                Toast.makeText(this, wxResult, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case CHECKALIPAY://支付宝支付
                PayResponse ali_response = new PayResponse();
                ali_response.parse(result);
                if ("NetPaying".equals(ali_response.Paycode)) {
                    if (ali_response.pay_type == 13) {
                        // An empty alipay_param with NetPaying and type 13 is reported as a
                        // failure instead of starting Alipay.
                        if (!TextUtil.isEmpty(ali_response.alipay_param)) {
                            ZooerPay.getInstance(this).reqAliPaymentViaAPP(ali_response.alipay_param);
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String result, int requestCode) {
        // A failure from any of the three requests just shows the server's text as a toast, and
        // the page stays open.
        ToastUtils.getInstance().show(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both listeners stops events from reaching a finished activity.
        QXApp.getAppSelf().getEventController().removeUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1007, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
