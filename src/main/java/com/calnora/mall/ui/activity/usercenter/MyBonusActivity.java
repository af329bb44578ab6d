/*
 * Shows the user's bonus balance and the withdrawal fee, and opens the withdrawal screen. One
 * getMyBonus request with tag 453 fills the balance and stores rate and min_price. The same number
 * is used as the request code for the withdrawal screen, whose RESULT_OK triggers a reload. The
 * withdraw button does nothing until a successful reply has set isclick.
 */
package com.calnora.mall.ui.activity.usercenter;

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
import com.calnora.mall.json.response.MyBonusResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的奖金
 */
public class MyBonusActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    protected TextView myBonusTv;//我的奖金
    protected Button btnWithdrawal;//提现按钮
    protected TextView withdrawalInfoTv;//提现信息提示
    private BaseEnginDao dao = new BaseEnginDao(this);
    /**
     * Fee percentage from the last code-1 reply, passed on to the withdrawal screen.
     */
    private float rate;//提现手续费
    /**
     * Minimum withdrawal amount from the last code-1 reply, passed on with rate.
     */
    private int min_price;//提现的最少金额
    /**
     * Becomes true after the first code-1 reply, so the withdrawal screen never opens with unset
     * rate or min_price.
     */
    private boolean isclick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_bonus);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        showDialogLoading();
        //获取提点
        dao.getMyBonus(0, 453);

    }

    private void initTitle() {
        setTitle("我的奖金");
        setRightText("明细");
        setOnRightTextClickListener(view -> {
            startActivity(MyBonusDetailsActivity.class);
        });

    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        dismissDialogLoading();
        if (tag == 453) {
            MyBonusResponse response = new MyBonusResponse();
            response.parse(result);
            // Replies with a code other than 1 only dismiss the dialog, leaving the balance empty
            // and withdrawal disabled.
            if (response.code == 1) {
                boolean isParnter = false;
                Intent intent = getIntent();
                if (intent != null) {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        // Launch type 1 selects the partner balance; a missing key makes getInt
                        // return 0, so the account balance is shown.
                        int type = extras.getInt("type");

                        if (type == 1) {
                            isParnter = true;
                        }
                    }
                }

                if (isParnter) {
                    //代理商的金额
                    myBonusTv.setText("￥" + response.parnter_balance);
                } else {
                    myBonusTv.setText("￥" + response.acct_balance);
                }
                // The rate is shown as a percentage, e.g. rate 2.5 reads "2.5%".
                withdrawalInfoTv.setText("注:提现将收取" + response.rate + "%的手续费,预计3-5个工作日到账");
                rate = response.rate;
                min_price = response.min_price;
                isclick = true;
            }
        }

    }

    @Override
    public void onRequestFailed(String result, int tag) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnWithdrawal) {
            if (isclick) {
                Intent intent = new Intent(this, WithdrawalLaterActivity.class);
                intent.putExtra("rate", rate);
                intent.putExtra("min_price", min_price);
                // Type 1 is always sent, whether the partner or the account balance is on screen.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 453);
            }
        }
    }

    private void initView() {
        myBonusTv = (TextView) findViewById(R.id.my_bonus_tv);
        btnWithdrawal = (Button) findViewById(R.id.btnWithdrawal);
        btnWithdrawal.setOnClickListener(this);
        withdrawalInfoTv = (TextView) findViewById(R.id.withdrawal_info_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 453 matches the launch above; after a withdrawal that returns RESULT_OK,
        // the balance is fetched again without a loading dialog.
        if (requestCode == 453 && resultCode == RESULT_OK) {
            dao.getMyBonus(0, 453);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
