/*
 * Static confirmation page for an agent application: it sets its layout and title and reads no
 * intent data.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;

public class ApplyAgnSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appl_agn_success);
        setTitle("申请代理");
    }
}
