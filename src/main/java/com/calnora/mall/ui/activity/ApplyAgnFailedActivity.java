/*
 * Shows why an agent application was turned down. On creation it requests the agent status with
 * flag GETSTATUS and writes the returned reason into the failed_reason label. Failures are only
 * shown as toasts.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.AgentStatusRes;

/**
 * Describe: 申请失败界面
 */

public class ApplyAgnFailedActivity extends BaseActivity implements OnResponseCallback{
    /**
     * GETSTATUS is the only flag this screen sends, so onRequestSuccess handles only that flag.
     */
    private final int GETSTATUS = 0;

    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyagn_failed);

        initTitle();

        baseEnginDao.getAgentStatus(GETSTATUS);
    }

    private void initTitle(){
        setTitle("申请代理");
    }

    @Override
    public void onRequestSuccess(String response, int flag) {
        if (flag == GETSTATUS) {
            AgentStatusRes resInfo = gson.fromJson(response, AgentStatusRes.class);
            if (resInfo != null) {
                AgentStatusRes.DataBean dataBean = resInfo.getData();
                if (dataBean != null) {
                    // The label is set only when the reply has a data object, with the reason
                    // that agent_info carries.
                    TextView mFailReason = (TextView) findViewById(R.id.failed_reason);
                    AgentStatusRes.DataBean.AgentInfoBean info = dataBean.getAgent_info();
                    // If agent_info is null, the label shows the prefix followed by an empty
                    // reason.
                    mFailReason.setText("驳回原因：" + (info == null ? "" : info.getReason()));
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String failString, int flag) {
        ToastUtils.getInstance().show(failString);
    }
}
