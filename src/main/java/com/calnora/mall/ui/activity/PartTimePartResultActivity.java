/*
 * Shows the outcome of a part-time partner application. The "type" extra chooses between a waiting
 * panel and a failure panel. The screen then fetches the saved application (request 3) and a
 * contact text (request 454) through one BaseEnginDao, whose replies come back to onRequestSuccess
 * by request id. The application from request 3 is kept in parDataInfo. The next button reopens
 * the PartTimePartNerActivity form only once that data has arrived, passing it along as JSON.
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
import com.calnora.mall.json.response.OtherIndexResponse;
import com.calnora.mall.json.response.PartnerGetStatusResponse;

public class PartTimePartResultActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {

    private TextView tv_reason,tv_tel_phone;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    /**
     * Null until request 3 succeeds with agent info, and read by onClick to decide whether the
     * form can be reopened.
     */
    private PartnerGetStatusResponse.DataBean.AgentInfoBean parDataInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_parttime_partner_result);
        initTitle();
        initView();
        initData();
        // Both requests are sent after initView, so the text views they fill already exist when
        // the replies arrive; the ids 3 and 454 match the cases in onRequestSuccess.
        baseEnginDao.publicParnterGetStatus(3);
        baseEnginDao.publicOtherIndex(4,454);
    }

    private void initTitle() {
        setTitle("兼职合伙人");
    }

    private void initView() {
        tv_reason = this.findViewById(R.id.tv_reason);
        tv_tel_phone = this.findViewById(R.id.tv_tel_phone);
        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                //获取类型 0 审核中 其他 审核失败
                if (bundle.getInt("type",-1) == 0){
                    findViewById(R.id.ll_waiting).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_fail).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.ll_waiting).setVisibility(View.GONE);
                    findViewById(R.id.ll_fail).setVisibility(View.VISIBLE);
                }

            }
        }
        findViewById(R.id.apply_next).setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_next:
                // A click before request 3 has returned agent info does nothing, because
                // parDataInfo is still null.
                if (parDataInfo != null) {
                    Intent intent = new Intent(mActivity, PartTimePartNerActivity.class);
                    // Forwards the same extras to the next screen, with the loaded application
                    // as "pardata" so the form is prefilled.
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("pardata", gson.toJson(parDataInfo));
                    startActivity(intent);
                    // Finishing removes this result screen from the back stack, so leaving the
                    // form does not land here again.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(String jsonObject, int requestId) {
        switch (requestId) {
            case 3:
                PartnerGetStatusResponse response = gson.fromJson(jsonObject, PartnerGetStatusResponse.class);
                if (response != null) {
                    PartnerGetStatusResponse.DataBean dataResponse = response.getData();
                    if (dataResponse != null) {
                        // Kept for onClick, which serialises it as "pardata" so the form can be
                        // prefilled.
                        parDataInfo = dataResponse.getAgent_info();
                        tv_reason.setText("失败原因："+parDataInfo.getReason());
                    }
                }
                break;
            case 454:
                OtherIndexResponse Response = gson.fromJson(jsonObject, OtherIndexResponse.class);
                if (Response!=null){
                    tv_tel_phone.setText("如有疑问可拨打电话："+Response.getData().getContent());
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String errMsg, int requestId) {
        // A failure of either request only toasts; the panels stay as initView set them.
        ToastUtils.getInstance().show(errMsg);
    }

}
