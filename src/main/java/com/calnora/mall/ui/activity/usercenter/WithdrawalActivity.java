/*
 * Collects a withdrawal request, made up of an amount, a withdrawal method and the payee details
 * that method needs, and submits it through BaseEnginDao.withdrawal. The fee rate and the minimum
 * amount arrive as intent extras, and a text watcher recomputes the displayed fee whenever the
 * amount changes. The method is kept as a tag on tvWithdrawalType (1 for bank, 2 for Alipay),
 * which decides which payee rows are visible and which fields are checked on submit. A successful
 * response opens WithdrawalSuccessActivity with the server's figures and finishes this screen with
 * RESULT_OK.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.calnora.mall.dialog.WithdrawalTypeDialog;
import com.calnora.mall.entity.WithdrawalGson;

import java.text.DecimalFormat;

/**
 * 提现类
 */
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    protected EditText edPrice, tvWithdrawalAccount, tvWithdrawalAccountType, tvWithdrawalUser1, tvWithdrawalUser;
    protected TextView tvWithdrawalType, tvCharge, tvInfo;
    protected LinearLayout llWithdrawalAccount, llWithdrawalAccountType, llWithdrawalUser, llWithdrawalUser1, llWithdrawalType;
    protected Button btnOk;
    /**
     * Fee percentage from the "rate" extra; 0 when the extra is absent.
     */
    private float rate;
    /**
     * Minimum amount from the "min_price" extra, compared against the whole-number amount on
     * submit.
     */
    private int min_price;
    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * Created lazily on the first tap of the method row and reused afterwards, so its listener is
     * attached only once.
     */
    private WithdrawalTypeDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_withdrawal);
        setTitle("提现");
        initView();
        // initData runs after initView because it writes into the views that initView looks up; in
        // the reverse order those fields would still be null.
        initData();
    }

    private void initData() {
        rate = getIntent().getFloatExtra("rate", 0);
        min_price = getIntent().getIntExtra("min_price", 0);
        tvCharge.setText("额外扣除￥0手续费(费率" + rate + "%)");
        tvInfo.setText("注:\n1." + "提现将收取" + rate + "%手续费\n2.提现金额单笔不少于" + min_price + "元的整数\n3.提现申请成功后，我们将及时处理，请安心等待");
        // Starts on the Alipay method: tag 2, the bank-only rows hidden, the single name row shown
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_withdrawal_type) {
            if (dialog == null) {
                dialog = new WithdrawalTypeDialog(this);
                dialog.setOnChooseTypeListener(type1 -> {
                    // Choosing bank (1) shows the holder and bank-name rows and limits the account
                    // field to digits; choosing Alipay (2) reverses that. Both clear the account,
                    // so a value typed for one method is not submitted for the other.
                    if (type1 == 1) {
                        tvWithdrawalType.setText("银行");
                        tvWithdrawalType.setTag(1);
                        llWithdrawalUser.setVisibility(View.VISIBLE);
                        llWithdrawalAccountType.setVisibility(View.VISIBLE);
                        llWithdrawalUser1.setVisibility(View.GONE);
                        tvWithdrawalAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
                        tvWithdrawalAccount.setText("");
                    } else if (type1 == 2) {
                        tvWithdrawalType.setText("支付宝");
                        tvWithdrawalType.setTag(2);
                        llWithdrawalUser.setVisibility(View.GONE);
                        llWithdrawalAccountType.setVisibility(View.GONE);
                        llWithdrawalUser1.setVisibility(View.VISIBLE);
                        tvWithdrawalAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                        tvWithdrawalAccount.setText("");
                    }
                });

            }
            // Avoids calling show on a dialog that is already visible.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (id == R.id.btn_ok) {
            String money = edPrice.getText().toString().trim();
            if (TextUtil.isEmpty(money)) {
                ToastUtils.getInstance().show("请输入提现金额");
                return;
            }
            // The amount is compared as an int against min_price; with min_price 100, entering 50
            // stops here.
            if (Integer.parseInt(money) < min_price) {
                ToastUtils.getInstance().show("提现金额不能少于100");
                return;
            }
            if (tvWithdrawalType.getTag() == null) {
                ToastUtils.getInstance().show("请选择提现方式");
                return;
            }
            // Type 1 requires the holder name and the bank name; any other tag uses the name from
            // the Alipay row and leaves bank empty.
            int type = (int) tvWithdrawalType.getTag();
            String user = "";
            String bank = "";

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

            // The loading dialog stays up until one of the callbacks dismisses it. The final "1"
            // sets this request apart from WithdrawalBackActivity, which passes "2".
            showDialogLoading();
            dao.withdrawal(money, type + "", account, bank, user, "1");
        }
    }

    private void initView() {
        edPrice = (EditText) findViewById(R.id.edPrice);
        tvCharge = (TextView) findViewById(R.id.tv_charge);
        tvWithdrawalType = (TextView) findViewById(R.id.tv_withdrawal_type);
        llWithdrawalType = (LinearLayout) findViewById(R.id.ll_withdrawal_type);
        // The method row is hidden from the start, so while it stays hidden the Alipay type set in
        // initData is what gets submitted.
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

        tvInfo = (TextView) findViewById(R.id.tv_info);

        edPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the amount shows a zero fee instead of calling getPrice on empty text.
                if (TextUtils.isEmpty(s)) {
                    tvCharge.setText("额外扣除￥0手续费(费率" + rate + "%)");
                } else {
                    tvCharge.setText("额外扣除￥" + getPrice() + "手续费(费率" + rate + "%)");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /***
     * 按费率计算输入金额的手续费
     *
     * @return
     */
    private String getPrice() {
        // Fee = amount × rate / 100, formatted to two decimals: an amount of 250 at rate 0.5 gives
        // 1.25, shown as "1.25", and 100 at 0.6 gives "0.60".
        int price = Integer.parseInt(edPrice.getText().toString().trim());
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(price * (rate / 100.0));
    }

    @Override
    public void onRequestSuccess(String json, int what) {
        dismissDialogLoading();
        // this.gson is the inherited parser; the local variable named gson holds the parsed
        // WithdrawalGson and shadows the field from here on.
        WithdrawalGson gson = this.gson.fromJson(json, WithdrawalGson.class);
        Intent intent = new Intent(this, WithdrawalSuccessActivity.class);
        intent.putExtra("price", gson.getData().getPrice());
        intent.putExtra("rate", gson.getData().getService_price());
        intent.putExtra("name", gson.getData().getWithdraw_type());
        startActivity(intent);
        // RESULT_OK tells the caller the withdrawal went through before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRequestFailed(String msg, int what) {
        dismissDialogLoading();
        // Failure dismisses the loading dialog and keeps the form filled, so the user can correct
        // it and resubmit.
        ToastUtils.getInstance().show(msg);
    }
}
