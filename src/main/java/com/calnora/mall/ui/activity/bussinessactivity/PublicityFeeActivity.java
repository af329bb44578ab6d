/*
 * Shows the user's publicity-fee balance and leads to the withdrawal screen. onCreate fires two
 * requests through BaseEnginDao, both answered through onRequestSuccess or onRequestFailed on this
 * activity: code 453 fills the balance text and keeps the rate, and code 454 keeps the other-index
 * response. The withdrawal button opens RechargeLaterActivity only once that 454 response has
 * arrived. The balance is fetched again with code 453 when that screen returns RESULT_OK or when a
 * MessageEvent of type 3 is posted.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.json.response.MyBonusResponse;
import com.calnora.mall.json.response.OtherIndexResponse;
import com.calnora.mall.ui.activity.usercenter.MyPublicityActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *宣传费
 */
public class PublicityFeeActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    protected TextView myBonusTv;
    private OtherIndexResponse otherIndexResponse;

    protected Button btnWithdrawal;

    /**
     * Built at field initialisation with this activity as the callback, so every result comes back
     * to onRequestSuccess or onRequestFailed.
     */
    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * Fee rate from the last successful bonus response; it stays 0 until one arrives and is
     * forwarded to the withdrawal screen.
     */
    private float rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_publicity);

        initTitle();
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // One loading dialog covers both requests; the first response to arrive, success or
        // failure, dismisses it.
        showDialogLoading();
        dao.getMyBonus(1, 453);
        dao.publicOtherIndex(3, 454);
    }

    private void initTitle() {
        setTitle("宣传费");
        setRightText("明细");
        setOnRightTextClickListener(view -> startActivity(MyPublicityActivity.class));
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        dismissDialogLoading();
        switch (requestCode) {
            case 453:
                //获取奖金数据
                MyBonusResponse response = new MyBonusResponse();
                response.parse(result);
                // Only code 1 updates the screen; any other code leaves the previous balance and
                // rate in place.
                if (response.code == 1) {
                    myBonusTv.setText("￥" + response.acct_balance);
                    this.rate = response.rate;
                }
                break;
            case 454:
                otherIndexResponse = gson.fromJson(result, OtherIndexResponse.class);
                break;

        }
    }

    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(errorMsg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWithdrawal:
                // Before the 454 response lands the tap does nothing; the response is
                // re-serialised with gson so it can travel as a string extra.
                if (otherIndexResponse != null) {
                    Intent intent = new Intent(this, RechargeLaterActivity.class);
                    intent.putExtra("rate", rate);
                    intent.putExtra("otherIndexResponse", gson.toJson(otherIndexResponse));
                    // Reuses 453 as the request code, which is the value onActivityResult checks
                    // before refreshing the balance.
                    startActivityForResult(intent, 453);
                }
                break;
        }

    }


    private void initView() {
        myBonusTv = (TextView) findViewById(R.id.my_bonus_tv);
        btnWithdrawal = (Button) findViewById(R.id.btnWithdrawal);
        btnWithdrawal.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 453 && resultCode == RESULT_OK) {
            dao.getMyBonus(1, 453);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the bus stops delivering to this instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent.getType() == 3) {
            dao.getMyBonus(1, 453);
        }
    }


}
