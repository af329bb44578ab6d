/*
 * Sets a new six-digit payment password by running this activity twice. An instance started
 * without extras takes six digits and starts a second instance carrying them as "password". The
 * second instance compares its entry with that value and calls updatePayPsw on a match. On success
 * it posts a type 2 MessageEvent, which closes both registered instances and makes
 * MySettingActivity reload the user info.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.view.PasswordInputView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingPayPwdActivity extends BaseActivity implements OnResponseCallback {
    private PasswordInputView password_view;

    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpwd);
        initView();

        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("设置支付密码");

        password_view = (PasswordInputView) findViewById(R.id.password_view);
        password_view.setOnFinishListener(password -> {

            // Any entry other than exactly six characters is ignored.
            if(password.length()!=6)
                return;

            // Extras decide the pass: none means first entry, present means confirmation. A
            // missing key reads as "", which six digits never equal.
            Bundle bundle = getIntent().getExtras();
            if(bundle == null){
                Bundle newBundle = new Bundle();
                newBundle.putString("password",password);
                startActivity(SettingPayPwdActivity.class,newBundle);
            }else{
                String password2 = bundle.getString("password","");
                if(password2.equals(password)){
                    // Both response callbacks receive the result of this call.
                    baseEnginDao.updatePayPsw("",password2,0);

                }else{
                    // On a mismatch the user stays on the confirmation screen and can type again.
                    ToastUtils.getInstance().show("两次支付密码不一致");

                }
            }
        });
        password_view.setFocusable(true);
        password_view.setFocusableInTouchMode(true);
        password_view.requestFocus();
        // Forces the keyboard open together with the showSoftInput call below, so that digits can
        // be typed without a tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // 弹出输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(SettingPayPwdActivity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(password_view, InputMethodManager.SHOW_IMPLICIT);

    }


    @Override
    public void onRequestSuccess(String rlt, int requestCode) {

        // Any success toasts and posts, without reading rlt or requestCode.
        ToastUtils.getInstance().show("支付密码设置成功");
        EventBus.getDefault().post(new MessageEvent("",2));
    }

    @Override
    public void onRequestFailed(String e, int requestCode) {
        ToastUtils.getInstance().show(e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // This instance receives its own post, so both the confirm screen and the first-pass
        // screen below it finish.
        if(event.getType() == 2){
            finish();
        }
    }
}
