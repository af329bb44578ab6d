/*
 * Completion page opened by ApplyCardActivity when the application's bond_status is 1. It only
 * sets its layout and title; the shop_type and page fields keep their -1 defaults, and the passed
 * extras are not read.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;

public class ApplyEntityStatusActivity extends BaseActivity {
    private int shop_type = -1;
    private int page = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appl_entity_status);
        initTitle();
    }

    private void initTitle() {
        setTitle("申请完成");
    }
}
