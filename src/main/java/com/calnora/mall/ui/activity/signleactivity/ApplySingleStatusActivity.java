/*
 * Shows the screen for a store application's status: it inflates a fixed layout and sets the
 * title, with no data loading or request callbacks.
 */
package com.calnora.mall.ui.activity.signleactivity;

import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;

/**
 * 入驻商家的状态显示
 */
public class ApplySingleStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appl_single_status);
        initTitle();
    }

    private void initTitle() {
        setTitle("管理店铺");
    }
}
