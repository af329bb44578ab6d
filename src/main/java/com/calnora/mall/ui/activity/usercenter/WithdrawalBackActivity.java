/*
 * Submits a withdrawal of a fixed amount rather than a typed one: on start it asks
 * BaseEnginDao.getBand for the bond and shows it in edPrice with a "￥" prefix. The payee form
 * works like the main withdrawal screen, but the method is fixed to Alipay (tag 2) and its row is
 * hidden. The bond lookup and the withdrawal both answer through onRequestSuccess, which tells
 * them apart by the what code. A withdrawal success opens WithdrawalSuccessActivity and closes
 * this screen.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.entity.WithdrawalGson;
import com.calnora.mall.json.response.GetBandRes;

/**
 * 提现类
 */
public class WithdrawalBackActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    protected TextView edPrice;
    protected EditText tvWithdrawalUser, tvWithdrawalAccount, tvWithdrawalAccountType, tvWithdrawalUser1;
    protected TextView tvWithdrawalType;
    protected LinearLayout llWithdrawalAccount, llWithdrawalAccountType, llWithdrawalUser, llWithdrawalUser1, llWithdrawalType;
    protected Button btnOk;
    private float rate;
    private int min_price;
    /**
     * Request code passed to getBand and matched in onRequestSuccess; any other what value is read
     * as the withdrawal response.
     */
    private final int GETBAND = 1;
    private BaseEnginDao dao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_withdrawalback);
        setTitle("提现");
        initView();
        initData();
    }

    private void initData() {
        rate = getIntent().getFloatExtra("rate", 0);
        min_price = getIntent().getIntExtra("min_price", 0);
        // The bond request starts as soon as the screen opens; until it answers, edPrice holds
        // whatever the layout set.
        dao.getBand(GETBAND);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The method row is hidden and this branch does nothing, so the method stays as set in
        // initView.
        if (id == R.id.ll_withdrawal_type) {
        } else if (id == R.id.btn_ok) {
            // The amount comes from the displayed bond rather than from user input, and no minimum
            // check is applied to it; "￥200" becomes "200" below.
            String money = edPrice.getText().toString().trim();
            // 去掉金额前的"￥"
            money = money.substring(1, money.length());
            if (tvWithdrawalType.getTag() == null) {
                ToastUtils.getInstance().show("请选择提现方式");
                return;
            }
            int type = (int) tvWithdrawalType.getTag();
            String user = "";
            String bank = "";

            // Bank (1) needs the holder and the bank name; otherwise the Alipay name row is used
            // and bank is sent empty.
            if (type == 1) {
                user = tvWithdrawalUser.getText().toString().trim();
                if (TextUtil.isEmpty(user)) {
                    ToastUtils.getInstance().show("请输入开户人姓名");
                    return;
                }
                bank = tvWithdrawalAccountType.getText().toString().trim();
                if (TextUtil.isEmpty(bank)) {
                    ToastUtils.getInstance().show("请输入开户行名称");
                    return;
                }
            } else {
                tvWithdrawalUser.setText("支付宝");
                user = tvWithdrawalUser1.getText().toString().trim();
                if (TextUtil.isEmpty(user)) {
                    ToastUtils.getInstance().show("请输入提现人姓名");
                    return;
                }
            }

            String account = tvWithdrawalAccount.getText().toString().trim();
            if (TextUtil.isEmpty(account)) {
                ToastUtils.getInstance().show("请输入提现帐号");
                return;
            }

            showDialogLoading();
            // The last argument "2" sets this request apart from WithdrawalActivity, which sends
            // "1".
            dao.withdrawal(money, type + "", account, bank, user, "2");
        }
    }

    private void initView() {
        edPrice = (TextView) findViewById(R.id.edPrice);
        tvWithdrawalType = (TextView) findViewById(R.id.tv_withdrawal_type);
        llWithdrawalType = (LinearLayout) findViewById(R.id.ll_withdrawal_type);
        llWithdrawalType.setVisibility(View.GONE);
        llWithdrawalType.setOnClickListener(this);

        tvWithdrawalUser = (EditText) findViewById(R.id.tv_withdrawal_user);
        llWithdrawalUser = (LinearLayout) findViewById(R.id.ll_withdrawal_user);

        tvWithdrawalUser1 = (EditText) findViewById(R.id.tv_withdrawal_user_1);
        llWithdrawalUser1 = (LinearLayout) findViewById(R.id.ll_withdrawal_user_1);

        tvWithdrawalAccountType = (EditText) findViewById(R.id.tv_withdrawal_account_type);
        llWithdrawalAccountType = (LinearLayout) findViewById(R.id.ll_withdrawal_account_type);

        tvWithdrawalAccount = (EditText) findViewById(R.id.tv_withdrawal_account);
        llWithdrawalAccount = (LinearLayout) findViewById(R.id.ll_withdrawal_account);

        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);

        // Fixes the method to Alipay: tag 2, the bank-only rows hidden, the single name row shown
        // and the account field accepting any text.
        tvWithdrawalType.setText("支付宝");
        tvWithdrawalType.setTag(2);
        llWithdrawalUser.setVisibility(View.GONE);
        llWithdrawalAccountType.setVisibility(View.GONE);
        llWithdrawalUser1.setVisibility(View.VISIBLE);
        tvWithdrawalAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        tvWithdrawalAccount.setText("");

    }

    @Override
    public void onRequestSuccess(String json, int what) {
        dismissDialogLoading();
        // The bond reply is applied only when both the parsed response and its data are non-null;
        // otherwise the amount text is left as it was.
        if (what == GETBAND) {
            GetBandRes res = this.gson.fromJson(json, GetBandRes.class);
            if (res != null) {
                GetBandRes.DataBean data = res.getData();
                if (data != null) {
                    edPrice.setText("￥" + data.getBond());
                }
            }
        } else {
            // The local gson holds the parsed result and shadows the inherited this.gson parser;
            // its data supplies the price, service fee and method for the success screen.
            WithdrawalGson gson = this.gson.fromJson(json, WithdrawalGson.class);
            Intent intent = new Intent(this, WithdrawalSuccessActivity.class);
            intent.putExtra("price", gson.getData().getPrice());
            intent.putExtra("rate", gson.getData().getService_price());
            intent.putExtra("name", gson.getData().getWithdraw_type());
            startActivity(intent);
            // No result is set before finishing, unlike WithdrawalActivity.
            finish();
        }
    }

    @Override
    public void onRequestFailed(String msg, int what) {
        dismissDialogLoading();
        // A failure of either request shows the DAO's message, and the bond lookup is not retried.
        ToastUtils.getInstance().show(msg);
    }
}
