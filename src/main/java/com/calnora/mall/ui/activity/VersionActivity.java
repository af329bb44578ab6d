/*
 * Shows the about page: the app version from Global, a row that opens the about HTML page in the
 * in-app browser, and the platform phone number, which is loaded from the server under request
 * code 454.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.OtherIndexResponse;
import com.calnora.mall.ui.Global;
import com.calnora.mall.ui.QXApp;

public class VersionActivity extends BaseActivity implements OnResponseCallback {
    /**
     * Initialized with this activity as the callback, so replies arrive in onRequestSuccess
     * carrying the code passed as the second argument of the request.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    private TextView tv_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setTitle("关于我们");
        ((TextView)findViewById(R.id.tv_version)).setText("V"+ Global.getAppVersionName());
        findViewById(R.id.rl_about_me).setOnClickListener(v -> {
            Intent intent = new Intent(VersionActivity.this, ZooerBrowserActivity.class);
            intent.putExtra("com.calnora.mall.activity.showTitle",true);
            intent.putExtra("com.calnora.amll.activity.title","关于我们");
            // The page address is built from QXApp.api_host_debug plus a fixed path.
            intent.putExtra("com.calnora.mall.BROWSER_URL",QXApp.api_host_debug+"/wap/h5/page/about.html");
            startActivity(intent);
        });
        tv_phone = findViewById(R.id.tv_phone);
        dao.publicOtherIndex(4, 454);
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        // Only code 454 is handled; if the parsed reply or its data is null, the phone text is
        // left as the layout sets it.
        switch (requestCode){
            case 454:
                OtherIndexResponse response = gson.fromJson(result,OtherIndexResponse.class);
                if (response != null && response.getData() != null){
                    tv_phone.setText("平台电话:"+response.getData().getContent());
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String result, int requestCode) {
        // Any failure shows the server's text as a toast, and the phone text is left as the layout
        // sets it.
        ToastUtils.getInstance().show(result);
    }
}
