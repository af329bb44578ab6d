/*
 * Shows a rejected shop application. On creation it sends a status request and an info request,
 * and each reply comes back through onRequestSuccess, routed by its request code. The status reply
 * fills in the rejection reason and decides whether the deposit-refund row is shown. The info
 * reply is kept in a field, so the reapply button only works once that reply has arrived. Either
 * button launches the next screen and then closes this one.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.GetInfoRes;
import com.calnora.mall.json.response.GetResponse;
import com.calnora.mall.ui.activity.bussinessactivity.ShopApplyActivity;
import com.calnora.mall.ui.activity.usercenter.WithdrawalLaterActivity;

public class ApplyFailedActivity extends BaseActivity implements View.OnClickListener,OnResponseCallback {
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    /**
     * Request codes given to the DAO and echoed back to onRequestSuccess, so each reply is parsed
     * by its own branch.
     */
    private final int GETSTATUS = 0;
    private final int  GETINFO = 1;
    /**
     * Set only by the GETINFO reply. It stays null until then, or if the reply has no data, and
     * while null the reapply click does nothing.
     */
    private GetInfoRes.DataBean dataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_failed);
        initTitle();
        findViewById(R.id.apply_again).setOnClickListener(this);
        // Nothing here orders the two replies, and each branch of onRequestSuccess works without
        // the other.
        baseEnginDao.getStatus(GETSTATUS);
        baseEnginDao.getInfo(GETINFO);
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
                     // This local bean is a different type from the field of the same name and
                     // shadows it inside this case.
                     GetResponse.DataBean dataBean = getResponse.getData();
                     if (dataBean != null) {
                         ((TextView)findViewById(R.id.failed_reason)).setText("驳回原因："+dataBean.getReason());
                         // Net effect: the refund row and its divider are hidden when type is "2"
                         // or bond_status is "0", and shown otherwise.
                         if (dataBean.getType().equals("2")) {
                             findViewById(R.id.exit_money).setVisibility(View.GONE);
                             findViewById(R.id.exit_line).setVisibility(View.GONE);
                         } else {
                             findViewById(R.id.exit_money).setVisibility(View.VISIBLE);
                             findViewById(R.id.exit_line).setVisibility(View.VISIBLE);
                             if (dataBean.getBond_status().equals("0")) {
                                 findViewById(R.id.exit_money).setVisibility(View.GONE);
                                 findViewById(R.id.exit_line).setVisibility(View.GONE);
                             } else {
                                 findViewById(R.id.exit_money).setVisibility(View.VISIBLE);
                                 findViewById(R.id.exit_line).setVisibility(View.VISIBLE);
                             }

                         }
                     }
                 }
                 break;
            case GETINFO:
                GetInfoRes getInfoRes = gson.fromJson(result,GetInfoRes.class);
                if (getInfoRes != null) {
                    dataBean = getInfoRes.getData();
                }
                break;
                default:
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
            case R.id.apply_again://再次申请
                if (dataBean != null) {
                    Intent intent = new Intent(ApplyFailedActivity.this,ShopApplyActivity.class);
                    // The stored info travels as a JSON string under "data", alongside the
                    // "isapplys" flag set to true.
                    intent.putExtra("data",gson.toJson(dataBean));
                    intent.putExtra("isapplys",true);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.exit_money://退保证金
                Intent intent = new Intent(ApplyFailedActivity.this, WithdrawalLaterActivity.class);
                // Fixed extras for the withdrawal screen: a rate of 0, a min_price of 0 and type
                // 2.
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
