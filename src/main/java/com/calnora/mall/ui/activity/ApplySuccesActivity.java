/*
 * Shows the approved-application screen. It requests the shop status on creation and offers a
 * single action, opening the deposit withdrawal screen, while any failed request shows its server
 * text as a toast.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.GetResponse;
import com.calnora.mall.ui.activity.usercenter.WithdrawalLaterActivity;

public class ApplySuccesActivity extends BaseActivity implements View.OnClickListener,OnResponseCallback {
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    /**
     * Request code echoed back by the DAO so onRequestSuccess can pick the matching branch.
     */
    private final int GETSTATUS = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_succes);
        initTitle();
        baseEnginDao.getStatus(GETSTATUS);
        findViewById(R.id.exit_money).setOnClickListener(this);
    }
    private void initTitle() {
        setTitle("管理店铺");
    }
    @Override
    public void onRequestSuccess(String result, int request_code) {
        switch (request_code) {
            case GETSTATUS:
                GetResponse getResponse = gson.fromJson(result,GetResponse.class);
                if (getResponse != null) {
                    getResponse.getData();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String result, int request_code) {
        ToastUtils.getInstance().show(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_money://退保证金
                // Opens the withdrawal screen with the same fixed extras as the
                // rejected-application screen (rate 0, min_price 0, type 2). It then finishes, so
                // pressing back does not return here.
                Intent intent = new Intent(ApplySuccesActivity.this, WithdrawalLaterActivity.class);
                intent.putExtra("rate", 0);
                intent.putExtra("min_price", 0);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
