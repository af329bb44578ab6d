/*
 * Shows the 管理店铺 screen, whose right-hand 完成 text closes the activity.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;

public class ShopManagerSuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmanagersu);
        setTitle("管理店铺");
        setRightText("完成");
        setOnRightTextClickListener(view -> finish());
    }


}
