/*
 * Settings screen linking to password change, feedback and payment password pages, with logout
 * behind a confirm dialog. On open it fetches user info with code 72. The reply's paypsw flag sets
 * the payment row's label and stores an Integer tag, 0 or 1, on that text view. Tapping the row
 * opens SettingPayPwdActivity for 0 and SettingPayActivity otherwise. A type 2 MessageEvent,
 * posted after a payment password is set, fetches user info again so the row updates.
 */
package com.calnora.mall.ui.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.application.ZooerApp;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BaseEnginDao;
import com.calnora.mall.dialog.LoginOutDialog;
import com.calnora.mall.dialog.TwoBtnDialog;
import com.calnora.mall.event.MessageEvent;
import com.calnora.mall.jpush.JPushUtils;
import com.calnora.mall.json.response.MineInfoResponse;
import com.calnora.mall.manager.MessageManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人设置界面,提供常规设置
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener, OnResponseCallback {
    private BaseEnginDao baseEnginDao = new BaseEnginDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mysetting);

        initView();
    }

    /**
     * Its tag stays null until a successful code 72 reply, and onClick reads that tag to choose
     * the payment screen.
     */
    private TextView tv_updatePay;

    private void initView() {
        setTitle("设置");
        tv_updatePay = (TextView) findViewById(R.id.tv_updatePay);

        findViewById(R.id.rl_connect_other).setOnClickListener(this);
        findViewById(R.id.rl_update_pwd).setOnClickListener(this);
        findViewById(R.id.rl_update_pay).setOnClickListener(this);
        findViewById(R.id.btn_loginout).setOnClickListener(this);
        baseEnginDao.getUserInfo(72);

        // Registered here and unregistered in onDestroy; Event must stay public and annotated for
        // EventBus to deliver to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update_pwd:

                startActivity(UpdatePwdActivity.class);

                break;

            case R.id.rl_connect_other:

                startActivity(FeedbackActivity.class);
                break;
            case R.id.rl_update_pay:

                Object tag = tv_updatePay.getTag();
                // With no tag yet, because user info has not arrived or its request failed, the
                // tap is ignored.
                if (tag == null) {
                    return;
                }
                try {
                    // The tag was stored as a boxed Integer, so its toString parses back to 0 or
                    // 1. A parse failure is swallowed and nothing opens.
                    int i = Integer.parseInt(tag.toString());
                    if (i == 0) {
                        startActivity(SettingPayPwdActivity.class);
                    } else {
                        startActivity(SettingPayActivity.class);
                    }
                } catch (NumberFormatException e) {


                }


                break;
            case R.id.btn_loginout:

                loginOut();
                break;

        }
    }

    /**
     * Only the right button acts. It clears the cached user, sets the push alias to the literal
     * text "null", clears stored messages and starts MainActivity with a login_out extra. The left
     * button's handler does nothing.
     */
    public void loginOut() {
        LoginOutDialog loginOutDialog = new LoginOutDialog(this);
        loginOutDialog.setOnClickListener(new TwoBtnDialog.OnClickListener() {
            @Override
            public void onRightClick() {
                UserInfoManager.getInstance().delUserInfo();
                // 退出登录, 需要清空别名
                JPushUtils.setAlias("null");
                //清空消息
                MessageManager.getInstanse().clearAll();
                Intent intent = new Intent();
                intent.setClass(ZooerApp.getAppSelf(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putString("login_out", "login_out");
                intent.putExtras(bundle);

                startActivity(intent);
            }

            @Override
            public void onLeftClick() {

            }
        });

        loginOutDialog.show();
    }

    @Override
    public void onRequestSuccess(String rlt, int requestCode) {
        if (requestCode == 72) {
            MineInfoResponse mineInfoResponse = gson.fromJson(rlt, MineInfoResponse.class);
            // The null and code checks come before getData so that a missing body or a failed code
            // leaves the row untouched; the inner data check repeats the outer one.
            if (mineInfoResponse != null && mineInfoResponse.code == 1 && mineInfoResponse.getData() != null) {
                MineInfoResponse.DataBean data = mineInfoResponse.getData();
                if (data != null) {
                    // paypsw 0 means no payment password exists yet, so tag 0 routes the next tap
                    // to the set-password flow.
                    if (data.getPaypsw() == 0) {
                        //设置
                        tv_updatePay.setText("设置支付密码");
                        tv_updatePay.setTag(0);
                    } else {
                        //修改
                        tv_updatePay.setText("修改支付密码");
                        tv_updatePay.setTag(1);
                    }
                }
            }

        }

    }

    @Override
    public void onRequestFailed(String e, int requestCode) {
        // Failures only toast, and the row keeps whatever tag it had before.
        ToastUtils.getInstance().show(e);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // Type 2 is posted by SettingPayPwdActivity after a successful update.
        if (event.getType() == 2) {
            baseEnginDao.getUserInfo(72);
        }
    }

}
