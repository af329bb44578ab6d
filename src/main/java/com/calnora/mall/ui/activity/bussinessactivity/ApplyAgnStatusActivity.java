/*
 * Shows the agent application status page and picks which layout sections are visible from the
 * "type" and "page" intent extras. Type 1 and type 2 both show other_ll and hide self_ll. Any
 * other type keeps the layout's own visibility. A page value of 2 then hides both sections.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;

public class ApplyAgnStatusActivity extends BaseActivity {
    /**
     * Stays -1 when the intent has no extras or no "type" key.
     */
    private int shop_type = -1;
    private int page = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appl_agn_status);
        initTitle();
    }

    private void initTitle() {
        setTitle("申请代理");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                shop_type = bundle.getInt("type", -1);
                if (shop_type == 1) {
                    findViewById(R.id.other_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.self_ll).setVisibility(View.GONE);
                } else if (shop_type == 2) {
                    findViewById(R.id.other_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.self_ll).setVisibility(View.GONE);
                }
                // Read after the type check, so page 2 overrides what the type chose; for example
                // type 1 with page 2 leaves both sections hidden.
                page = bundle.getInt("page", -1);
                if (page == 2) {
                    findViewById(R.id.other_ll).setVisibility(View.GONE);
                    findViewById(R.id.self_ll).setVisibility(View.GONE);
                }
            }
        }
    }
}
