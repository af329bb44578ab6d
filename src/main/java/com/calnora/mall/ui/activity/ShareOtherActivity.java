/*
 * Shows a share-with-friends page that asks the server for share content as soon as it opens, and
 * hands that content to the share panel when the button is tapped. onCreate sends the request, and
 * the parsed reply is kept in a field that doShare reads, so a tap before the reply arrives does
 * nothing.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.json.response.ShareIndexResponse;
import com.calnora.mall.share.entity.ShareInfo;
import com.calnora.mall.share.utils.ShareUtils;

public class ShareOtherActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    /**
     * Created in the constructor with this activity as its callback, so replies come back through
     * onRequestSuccess and onRequestFailed.
     */
    private BaseEnginDao baseEnginDao;
    private ShareIndexResponse shareIndexResponse;

    public ShareOtherActivity() {
        baseEnginDao = new BaseEnginDao(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shareother);
        setTitle("分享好友");
        findViewById(R.id.shareBtn).setOnClickListener(this);
        baseEnginDao.shareIndex(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareBtn:
                doShare();
                break;
        }
    }

    //分享
    private void doShare() {
        // Stays null until the first successful reply is parsed, so taps while loading or after a
        // failed request are ignored.
        if (shareIndexResponse == null) return;
        ShareIndexResponse.DataBean data = shareIndexResponse.getData();
        if (data != null) {
            ShareInfo info = new ShareInfo();
            info.shareTitle = data.getShare_info().getTitle();
            info.shareText = data.getShare_info().getDesc();
            info.imgUrl = data.getShare_info().getPicture();
            // The same link serves as both the title link and the WeChat link.
            info.shareTitleUrl = data.getShare_info().getLink();
            info.wxUrl = data.getShare_info().getLink();
            info.showContentEdit = false;
            new ShareUtils();
            ShareUtils.showShare(this, info);
        }
    }

    @Override
    public void onRequestSuccess(String result, int requestCode) {
        // Each success reply is stored whatever its request code, since shareIndex is the only
        // request this page sends.
        shareIndexResponse = new Gson().fromJson(result, ShareIndexResponse.class);
    }

    @Override
    public void onRequestFailed(String result, int requestCode) {

    }
}
