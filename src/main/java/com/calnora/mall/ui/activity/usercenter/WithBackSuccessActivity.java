/*
 * Shows a static result screen: it only inflates activity_withdbackss and sets the title string,
 * with no input, requests or returned data.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;

public class WithBackSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_withdbackss);
        initTitle();
    }

    private void initTitle() {
        setTitle("管理店铺");
    }

}
