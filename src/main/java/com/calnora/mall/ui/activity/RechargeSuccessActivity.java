/*
 * Shows a recharge result with two exits: one closes the screen, and the other opens
 * RechargeLaterActivity, passing on the "otherIndexResponse" extra, and then closes this screen.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.calnora.mall.ui.activity.bussinessactivity.RechargeLaterActivity;

public class RechargeSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);
        setTitle("充值结果");
        findViewById(R.id.tv_recharge).setOnClickListener(view -> finish());
        findViewById(R.id.tv_withdrawal).setOnClickListener(view -> {
            Intent intent = new Intent(this, RechargeLaterActivity.class);
            // Copied as a string, so null is forwarded when the extra is absent.
            intent.putExtra("otherIndexResponse", getIntent().getStringExtra("otherIndexResponse"));
            startActivity(intent);
            finish();
        });
    }
}
