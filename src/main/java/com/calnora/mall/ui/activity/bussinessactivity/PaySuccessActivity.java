/*
 * Completion screen with two actions: sharing, and opening the task list. It prefetches share
 * content with shareIndex(3) as soon as it opens. The submit button shares at once from that
 * cached response. If the response has not arrived yet, the button re-requests it and sets
 * isShowShare, so onRequestSuccess opens the share sheet when the data lands. The other button
 * opens PushTaskActivity and closes this screen.
 */
package com.calnora.mall.ui.activity.bussinessactivity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.ShareIndexResponse;
import com.calnora.mall.share.entity.ShareInfo;
import com.calnora.mall.share.utils.ShareUtils;

/**
 * 发布完成的界面
 *
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    private AppCompatButton login_btn_submit;
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);
    /**
     * Cached share response; null until a shareIndex call succeeds.
     */
    private ShareIndexResponse shareIndexResponse;
    /**
     * True only while a tap is waiting for share data. startShare clears it, so a later response
     * does not reopen the sheet by itself.
     */
    private boolean isShowShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess);
        setTitle("发布完成");
        initView();
        baseEnginDao.shareIndex(3);
    }

    private void initView() {
        login_btn_submit = (AppCompatButton) findViewById(R.id.login_btn_submit);
        login_btn_submit.setOnClickListener(this);
        findViewById(R.id.abtn_look_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_submit:
                if (shareIndexResponse != null) {
                    isShowShare = false;
                    startShare();
                } else {
                    isShowShare = true;
                    baseEnginDao.shareIndex(3);
                }
                break;
            case R.id.abtn_look_order:
                startActivity(PushTaskActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onRequestSuccess(String response, int requestCode) {
        // Every success replaces the cache, including the prefetch from onCreate; it shares only
        // when a tap is pending.
        shareIndexResponse = gson.fromJson(response, ShareIndexResponse.class);
        if (isShowShare) {
            startShare();
        }
    }




    @Override
    public void onRequestFailed(String errorMsg, int requestCode) {
        // Failure only shows the message. isShowShare stays set, so a later successful response
        // would still open the sheet.
        ToastUtils.getInstance().show(errorMsg);
    }

    private void startShare() {
        isShowShare = false;
        // With no data nothing is shown. Otherwise the same link fills both shareTitleUrl and
        // wxUrl.
        ShareIndexResponse.DataBean data = shareIndexResponse.getData();
        if (data != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.shareTitle = data.getShare_info().getTitle();
            shareInfo.shareText = data.getShare_info().getDesc();
            shareInfo.imgUrl = data.getShare_info().getPicture();
            shareInfo.shareTitleUrl = data.getShare_info().getLink();
            shareInfo.wxUrl = data.getShare_info().getLink();
            shareInfo.showContentEdit = false;
            new ShareUtils();
            ShareUtils.showShare(mActivity, shareInfo);
        }
    }
}
