/*
 * Offers two kinds of shop application and opens ShopApplyActivity for the one tapped, passing
 * is_entity 2 for shop_entity and 1 for shop_single. When dataBean holds both an id and a type, it
 * is sent along as gson JSON with isapplys set, so the next screen gets those values. The activity
 * also listens on the default EventBus and closes itself on a MessageEvent of type 3.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.GetInfoRes;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopManageActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_shop_manage);
        initTitle();
        initView();
        // The unregister in onDestroy ends this subscription; without it the bus would keep a
        // reference to the finished activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        initIntentData();
    }

    private void initTitle() {
        setTitle("商家入驻");
    }

    public void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String status = bundle.getString("status", "");
                if (status.equals("-1")) {
                } else if (status.equals("3")) {
                }
            }
        }
    }

    private final int GETINFO = 1;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shop_entity) {
            Intent intent = new Intent(ShopManageActivity.this, ShopApplyActivity.class);
            intent.putExtra("is_entity", 2);
            if (dataBean != null) {
                // Both id and type must be non-null. Otherwise only is_entity is sent and isapplys
                // is left out of the intent.
                if (dataBean.getId() != null && dataBean.getType() != null) {
                    intent.putExtra("data", gson.toJson(dataBean));
                    intent.putExtra("isapplys", true);
                }
            }
            startActivity(intent);
        } else if (view.getId() == R.id.shop_single) {
            Intent intent = new Intent(ShopManageActivity.this, ShopApplyActivity.class);
            intent.putExtra("is_entity", 1);
            if (dataBean != null) {
                if (dataBean.getId() != null && dataBean.getType() != null) {
                    intent.putExtra("data", gson.toJson(dataBean));
                    intent.putExtra("isapplys", true);
                }
            }
            startActivity(intent);
        }
    }

    private GetInfoRes.DataBean dataBean;

    @Override
    public void onRequestSuccess(String strResult, int actionId) {
    }

    @Override
    public void onRequestFailed(String strResult, int actionId) {
        // Failures are shown as a toast of the raw result text.
        ToastUtils.getInstance().show(strResult);
    }

    private void initView() {
        findViewById(R.id.shop_entity).setOnClickListener(this);
        findViewById(R.id.shop_single).setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // Type 3 closes this screen and other event types are ignored. Delivery on the main thread
        // lets finish run directly.
        if (messageEvent.getType() == 3) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
