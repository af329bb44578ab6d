/*
 * Signs a user in either with phone and password or through Wechat authorization from ShareSDK,
 * and both paths go through one LoginEngine whose replies land in onRequestSuccess. A successful
 * login stores the user through UserInfoManager and sets the push alias to the returned token. It
 * then either just closes, after posting event 1017 when launched with type 1, or opens
 * MainActivity. The activity listens for UI event 1016 between onCreate and onDestroy and closes
 * when it arrives. On each resume it may broadcast an exit action carrying its own class name.
 */
package com.calnora.mall.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.LollipopUtils;
import com.dorbenia.framelib.utlis.TextUtil;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ZLog;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.LoginEngine;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.jpush.JPushUtils;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.share.utils.AuthLogin;
import com.calnora.mall.ui.QXApp;
import com.calnora.mall.ui.activity.MainActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    private AppCompatButton btnLogin;
    private TextView tvForgetPwd, tvReg;
    private EditText etMobile, etPwd;
    protected CheckBox loginPswIv;
    /**
     * onRequestSuccess does not branch on these tags, so both kinds of login reply are handled
     * alike.
     */
    public final int loginTag = 1;//密码登录
    public final int wxTag = 2;//微信登录
    private LoginEngine loginEngine = new LoginEngine(this);

    /**
     * Set in onCreate, so it points to the most recently created LoginActivity.
     */
    public static LoginActivity instance = null;
    /**
     * Chooses what happens after a successful login: 1 closes this screen and posts event 1017,
     * and any other value opens MainActivity.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_login);
        initTitle();
        initView();
        instance = this;
        addCallBack();
    }

    private void initTitle() {
        showTitle(false);
        LollipopUtils.setStatusbarHeight(this, findViewById(R.id.login_title));
    }

    private void addCallBack() {
        // Registering with the app-wide event controller must be paired with removeCallBack in
        // onDestroy so the controller stops holding this activity.
        QXApp.getAppSelf().getEventController().addUIEventListener(1016, this);
    }

    private void removeCallBack(){
        QXApp.getAppSelf().getEventController().removeUIEventListener(1016, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_submit:
                login();
                break;
            case R.id.login_tv_forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.login_tv_reg:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.wx_login:
                // Authorization starts only when the Wechat client is present; otherwise the user
                // just gets a toast.
                if (AuthLogin.isWxInstall(mActivity)) {
                    wxLogin();
                } else {
                    ToastUtils.getInstance().show("未安装微信");
                }
                break;
        }
    }

    private void initView() {
        if (getIntent()!=null){
            // The extra defaults to 0, so a launch without it takes the MainActivity path after
            // login.
            type = getIntent().getIntExtra("type",0);
        }
        btnLogin = (AppCompatButton) findViewById(R.id.login_btn_submit);
        btnLogin.setOnClickListener(this);
        tvForgetPwd = (TextView) findViewById(R.id.login_tv_forget_pwd);
        tvForgetPwd.setOnClickListener(this);
        tvReg = (TextView) findViewById(R.id.login_tv_reg);
        tvReg.setOnClickListener(this);
        etMobile = (EditText) findViewById(R.id.login_username_et);
        etPwd = (EditText) findViewById(R.id.login_password_et);
        loginPswIv = (CheckBox) findViewById(R.id.login_psw_iv);
        loginPswIv.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 0x90: visible password, 0x81: hidden password
            if (isChecked) {
                etPwd.setInputType(0x90);
            } else {
                etPwd.setInputType(0x81);
            }
        });
        findViewById(R.id.wx_login).setOnClickListener(this);
    }

    private void login() {
        String phone = etMobile.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtils.getInstance().show("请输入手机号");
            return;
        }
        if (!TextUtil.isMobileNO(phone)) {
            ToastUtils.getInstance().show("请输入正确手机号");
            return;
        }
        if (TextUtil.isEmpty(pwd)) {
            ToastUtils.getInstance().show("请输入密码");
            return;
        }
        // The request is sent before the dialog is shown; both callbacks dismiss it.
        loginEngine.sendLogin(loginTag, phone, pwd);
        showDialogLoading("正在登录");
    }

    /**
     * Runs on every resume. When the launch extras hold login_out equal to "login_out", it
     * broadcasts the exit action with this class name in the "activity" extra so receivers can
     * tell the sender; with no extras nothing is sent.
     */
    private void closeOtherActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        String loginout = bundle.getString("login_out");
        if ("login_out".equals(loginout)) {
            Intent sendIntent = new Intent();
            sendIntent.setAction("com.calnora.mall.action.EXIT_APP");
            sendIntent.putExtra("activity", this.getClass().getName());
            this.sendBroadcast(sendIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        closeOtherActivity();
    }

    @Override
    public void onRequestSuccess(String JSON, int what) {
        dismissDialogLoading();
        UserInfo userInfo = new UserInfo();
        // The reply is parsed as UserInfo whichever tag produced it, so password and Wechat logins
        // share this handling.
        userInfo.parse(JSON);
        if (userInfo.code == 1) {
            UserInfoManager.getInstance().updateUserInfo(userInfo);
            JPushUtils.setAlias(userInfo.token);
            // With type 1 the screen only closes and posts 1017 to the app dispatcher, and no home
            // screen is opened.
            if (type==1){
                finish();
                QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1017);
            }else{
                Intent intent = new Intent();
                intent.setClass(this, MainActivity.class);
                // NEW_TASK with CLEAR_TOP puts MainActivity on top and clears any activities above
                // an existing instance of it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if(userInfo.code == -200){
            startActivity(BindPhoneActivity.class);
        }else{
            ToastUtils.getInstance().show(userInfo.msg);
        }
    }

    @Override
    public void onRequestFailed(final String message, int what) {
        dismissDialogLoading();
        ToastUtils.getInstance().show(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallBack();
    }

    @Override
    public void handleUIEvent(Message msg) {
        super.handleUIEvent(msg);
        switch (msg.what){
            // Event 1016 closes this screen; it can arrive only while the listener registered in
            // onCreate is still in place.
            case 1016:
                finish();
                break;
        }
    }

    public void wxLogin() {
        // The callback is stored on the shared AuthLogin singleton before authorize runs, so it is
        // ready for the result; each call to wxLogin replaces the previous callback.
        AuthLogin.getInstance().setAuthLoginCallBack(new AuthLogin.AuthLoginCallBack() {
            @Override
            public void authLoginSuccess(PlatformDb platformDB) {
                dismissDialogLoading();
                ZLog.d("authLoginSuccess", "icon:\n"+platformDB.getUserIcon()+
                        "\nuserName:\n"+platformDB.getUserName());
                // Only the tag is passed here and nothing from platformDB; the engine's reply
                // comes back through onRequestSuccess.
                loginEngine.authLogin(wxTag);
            }

            @Override
            public void authLoginFail(Throwable throwable) {
                // A failure is only logged and a cancel does nothing, so the user sees no message
                // in either case.
                Log.e("ee", "authLoginFail", throwable);
            }

            @Override
            public void authLoginCancel() {

            }
        });
        AuthLogin.getInstance().authorize(this, Wechat.NAME);
    }

}
