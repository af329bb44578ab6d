/*
 * Collects the payment for the verification badge. It shows the bond amount, lets the user choose
 * between WeChat Pay and Alipay, and requires the payment agreement box to be ticked. Paying first
 * asks the server's cashier endpoint for an order on the chosen channel, and the reply is handed
 * to ZooerPay to start the payment. The outcome arrives later as a UI event from the app's event
 * controller: 1006 carries a WeChat BaseResp and 1007 carries a result map with a resultStatus. On
 * success it opens the application status screen, posts a MessageEvent and closes itself. The two
 * event listeners are added in onCreate and removed in onDestroy.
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
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.GetBandRes;
import com.calnora.mall.json.response.PayResponse;
import com.calnora.mall.pay.ZooerPay;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.bussinessactivity.ApplyEntityStatusActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EnsureMoneyActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    private Button btn_recharget_pay;
    private TextView tv_input_money;
    private RelativeLayout rl_wxPay, rl_aliPay;
    private CheckBox checkWx, checkAlipay;
    private CheckBox forget_change_agree;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    /**
     * Request codes. The two payment codes equal the channel codes sent to cashierIndex and the
     * pay_type expected back in the reply.
     */
    private final int GETBAND = 1;
    private final int CHECKWXINDEX = 11;
    private final int CHECKALIPAY = 13;
    /**
     * shopId comes from the launching intent and may be replaced by the GETBAND reply. shop_type
     * and page are passed on to the status screen after payment.
     */
    private int shopId = 0, shop_type = 0, page = 0;
    /**
     * Mirrored into tv_input_money, and the pay click checks that view's text rather than this
     * field.
     */
    private String bond = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ensure);
        setTitle("认证");
        initView();
        initData();
        // Paired with the removals in onDestroy. Payment results reach this screen only through
        // these two event ids.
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
        checkAlipay = findViewById(R.id.checkAlipay);
        // Alipay is the default channel and the agreement box starts ticked, so the user can pay
        // without touching either.
        checkAlipay.setChecked(true);

        rl_wxPay.setOnClickListener(this);
        checkWx.setOnClickListener(this);
        rl_aliPay.setOnClickListener(this);
        checkAlipay.setOnClickListener(this);

        forget_change_agree = findViewById(R.id.forget_change_agree);
        forget_change_agree.setChecked(true);
        findViewById(R.id.register_agreement).setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, ZooerBrowserActivity.class);
            intent.putExtra("com.calnora.mall.activity.showTitle", true);
            intent.putExtra("com.calnora.amll.activity.title", "加V认证付款协议");
            // The agreement page URL is built from the app's configured API host.
            intent.putExtra("com.calnora.mall.BROWSER_URL", QXApp.api_host_debug + "/wap/h5/page/agreement_v.html");
            startActivity(intent);
        });
    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Missing extras fall back to type 2, page 0, shop id 0 and bond "0". A bond of
                // "0" blocks payment until a real amount is set.
                shop_type = bundle.getInt("type", 2);
                page = bundle.getInt("page", 0);
                // On page 2 the intent values are provisional: when the GETBAND reply is handled,
                // it overwrites shopId and bond with the server's values.
                if (page == 2) {
                    baseEnginDao.getBand(GETBAND);
                }
                shopId = bundle.getInt("shop_id", 0);
                bond = bundle.getString("bond", "0");
                tv_input_money.setText(bond);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharget_pay://确保支付

                String inputMoney = tv_input_money.getText().toString().trim();

                // Only an empty text or the exact text "0" is rejected here. The amount itself is
                // not sent, only the shop id and the channel.
                if (inputMoney.equals("") || inputMoney.equals("0")) {
                    ToastUtils.getInstance().show("金额必须大于0");
                    return;
                }
                if (!forget_change_agree.isChecked()) {
                    ToastUtils.getInstance().show("请勾选加V认证付款协议");
                    return;
                }

                // WeChat is checked first. If neither box is checked, the click sends nothing.
                if (checkWx.isChecked()) {
                    baseEnginDao.cashierIndex("11", "1", String.valueOf(shopId), "", CHECKWXINDEX);
                } else if (checkAlipay.isChecked()) {
                    baseEnginDao.cashierIndex("13", "1", String.valueOf(shopId), "", CHECKALIPAY);
                }
                break;
            case R.id.rl_wxPay:
            case R.id.checkWx:
                // Row and box clicks both select that channel and clear the other, keeping the two
                // boxes exclusive.
                checkWx.setChecked(true);
                checkAlipay.setChecked(false);
                break;
            case R.id.rl_aliPay:
            case R.id.checkAlipay:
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
        if (msg.what == 1007) {
            @SuppressWarnings("unchecked")
            Map<String,Object> resultMap = (Map<String,Object>)msg.obj;
            if (resultMap != null) {
                String resultStatus = (String)resultMap.get("resultStatus");
                // 判断resultStatus 为“9000”则代表支付成功
                if (!resultStatus.equals("9000")) {
                    if (resultStatus.equals("6001")){
                        Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("8000")){
                        Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                    } else if (resultStatus.equals("4000")){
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
            // The 1006 payload is the WeChat SDK response. Only ERR_OK leads to paysuccess, and
            // other codes are dropped without a message.
            BaseResp baseResp = (BaseResp) msg.obj;
            int errCode = baseResp.errCode;
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                paysuccess();
            }
        }

    }

    /**
     * Shared success path for both channels. It forwards type and page to the status screen, posts
     * a MessageEvent with code 3 and empty text for other subscribers, then closes this screen.
     */
    private void paysuccess() {
        ToastUtils.getInstance().show("支付成功");
        Bundle bundle = new Bundle();
        bundle.putInt("type", shop_type);
        bundle.putInt("page", page);
        startActivity(ApplyEntityStatusActivity.class, bundle);
        EventBus.getDefault().post(new MessageEvent("", 3));
        finish();
    }

    @Override
    public void onRequestSuccess(String result, int request_code) {
        switch (request_code) {
            case CHECKWXINDEX:
                PayResponse payResponse = new PayResponse();
                payResponse.parse(result);
                // A reply is acted on only when Paycode is "NetPaying" and pay_type matches the
                // requested channel; otherwise nothing is shown.
                if ("NetPaying".equals(payResponse.Paycode)) {
                    if (payResponse.pay_type == 11) {
                        if (payResponse.payInfo != null) {
                            // initWechatPay must return "SUCCESS" before the payment request is
                            // sent. Any other returned string is shown as a toast.
                            String payResult = ZooerPay.initWechatPay(this, "YOUR_WX_APP_ID");
                            if (payResult.equals("SUCCESS")) {
                                ZooerPay.getInstance(this).reqWXPaymentViaAPP(payResponse.payInfo);
                            } else {
                                Toast.makeText(this, payResult, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            case CHECKALIPAY:

                PayResponse alipayResponse = new PayResponse();
                alipayResponse.parse(result);
                if ("NetPaying".equals(alipayResponse.Paycode)) {
                    if (alipayResponse.pay_type == 13) {
                        // An empty Alipay parameter string counts as a failed payment.
                        if (!TextUtil.isEmpty(alipayResponse.alipay_param)) {
                            ZooerPay.getInstance(this).reqAliPaymentViaAPP(alipayResponse.alipay_param);
                        } else {
                            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                break;
            case GETBAND:
                // Replaces the intent's shop id and bond with the server's values. The new bond is
                // what the pay check then reads back from the view.
                GetBandRes getBandRes = gson.fromJson(result, GetBandRes.class);
                if (getBandRes != null) {
                    GetBandRes.DataBean dataBean = getBandRes.getData();
                    if (dataBean != null) {
                        shopId = dataBean.getId();
                        bond = dataBean.getBond();
                        tv_input_money.setText(bond);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String result, int request_code) {
        ToastUtils.getInstance().show(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QXApp.getAppSelf().getEventController().removeUIEventListener(1006, this);
        QXApp.getAppSelf().getEventController().removeUIEventListener(1007, this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
