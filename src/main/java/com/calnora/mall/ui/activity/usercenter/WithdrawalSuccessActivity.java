/*
 * Shows a finished withdrawal by copying the "price", "rate" and "name" string extras into three
 * labels, with a currency sign before the two amounts. The back button is hidden, and the
 * right-hand title text only finishes the activity.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;

/**
 * 提现处理成功
 */
public class WithdrawalSuccessActivity extends BaseActivity {

    protected TextView tvName, tvPrice, tvCharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_withdrawal_success);
        // Views must be bound before initData writes to them.
        initView();
        initTitle();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra is null, and string concatenation then shows "￥null".
        tvPrice.setText("￥" + intent.getStringExtra("price"));
        tvCharge.setText("￥" + intent.getStringExtra("rate"));
        tvName.setText(intent.getStringExtra("name"));
    }

    private void initTitle() {
        setTitle("提现成功");
        showLeftBtn(false);
        setRightText("完成");
        setOnRightTextClickListener(v -> finish());
    }

    private void initView() {
        tvName = findViewById(R.id.tv_name);
        tvPrice = findViewById(R.id.tv_price);
        tvCharge = findViewById(R.id.tv_charge);
    }


}
