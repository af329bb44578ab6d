/*
 * Runs WeChat authorization for adding a withdrawal account. Tapping the button registers a
 * callback on the AuthLogin singleton and then starts authorization; on success it opens
 * WithdrawalAddTypeActivity with the authorization data and closes this page.
 */
package com.calnora.mall.ui.activity;

import android.os.Bundle;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.calnora.mall.json.request.OauthParamJson;
import com.calnora.mall.share.utils.AuthLogin;

/**
 * 微信授权页
 */
public class WithdrawAuthActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawauth);
        initView();
        initData();
    }

    public void initView() {
        setTitle("微信");
    }

    public void initData() {
        findViewById(R.id.tv_authBtn).setOnClickListener(v -> {
            // The callback is set before authorize is called so the result has somewhere to go;
            // cancel and failure leave the user on this page.
            AuthLogin.getInstance().setAuthLoginCallBack(new AuthLogin.AuthLoginCallBack() {
                @Override
                public void authLoginSuccess(PlatformDb db) {
                    Gson gson = new Gson();
                    // Passes the exported platform data through OauthParamJson and back to JSON
                    // with Gson, so only the fields that class maps are sent on as oauth_param.
                    String json = gson.toJson(gson.fromJson(db.exportData(), OauthParamJson.class));
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 11);
                    bundle.putString("oauth_param", json);
                    startActivity(WithdrawalAddTypeActivity.class, bundle);
                    finish();
                }

                @Override
                public void authLoginCancel() {

                }

                @Override
                public void authLoginFail(Throwable error) {

                }
            });
            AuthLogin.getInstance().authorize(this, Wechat.NAME);
        });
    }
}
