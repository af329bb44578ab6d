/*
 * Shows the result of a withdrawal, built from a JSON string passed in the "json" extra and parsed
 * with the activity's gson instance. It fills in the amount, service fee, method and time. The
 * method code "1", "2" or "3" becomes WeChat, Alipay or bank card, followed by the server's tip. A
 * pageType of 2 hides the service-fee line.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.TimeUtils;
import com.calnora.mall.entity.WithdrawalGson;
import com.calnora.mall.utils.ConverterUtil;

/**
 * 提现结果
 */
public class WithdrawalLaterSuccessActivity extends BaseActivity {
    // 提现金额
    TextView tvWithdrawalAmount;
    // 提现方式
    TextView tvWithdrawalType;
    // 提现时间
    TextView tvWithdrawalTime;

    TextView tv_withdrawal_servicePrice;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_result);
        setTitle("提现结果");
        tvWithdrawalAmount = findViewById(R.id.tv_withdrawal_amount);
        tvWithdrawalType = findViewById(R.id.tv_withdrawal_type);
        tvWithdrawalTime = findViewById(R.id.tv_withdrawal_time);
        tv_withdrawal_servicePrice = findViewById(R.id.tv_withdrawal_servicePrice);

        WithdrawalGson withdrawalGson = gson.fromJson(getIntent().getExtras().getString("json"), WithdrawalGson.class);
        tvWithdrawalAmount.setText("提现金额" + "   ¥ " + withdrawalGson.getData().getPrice());
        tv_withdrawal_servicePrice.setText("服务费" + "   ¥ " + withdrawalGson.getData().getService_price());
        // Only codes "1" to "3" set the method text; any other code leaves that view as the layout
        // defines it.
        if (withdrawalGson.getData().getType().equals("1")) {
            tvWithdrawalType.setText("提现方式" + "   " + "微信" + "  " + withdrawalGson.getData().getTip());
        } else if (withdrawalGson.getData().getType().equals("2")) {
            tvWithdrawalType.setText("提现方式" + "   " + "支付宝" + "  " + withdrawalGson.getData().getTip());
        } else if (withdrawalGson.getData().getType().equals("3")) {
            tvWithdrawalType.setText("提现方式" + "   " + "银行卡" + "  " + withdrawalGson.getData().getTip());
        }
        // The creation time goes through String.valueOf and ConverterUtil.getLong to reach a long,
        // which TimeUtils.timeFormart_s then formats.
        tvWithdrawalTime.setText("提现时间" + "   " + TimeUtils.timeFormart_s(ConverterUtil.getLong(String.valueOf(withdrawalGson.getData().getCreatetime()))));
        // Defaults to 1 when the extra is absent, so the fee line stays visible unless the caller
        // passes 2.
        int i = getIntent().getExtras().getInt("pageType", 1);
        if (i == 2) {
            tv_withdrawal_servicePrice.setVisibility(View.GONE);
        }
    }
}
