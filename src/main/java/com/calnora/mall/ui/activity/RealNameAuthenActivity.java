/*
 * Collects a sex and an age band, then completes either registration or phone binding with them.
 * The confirm button reads the incoming extras. When type is 1 it calls
 * registerEngine.jumpRegister, and for any other type it calls bindPhoneDao.bind with bindType.
 * Both calls pass the mobile number, password and code plus the selected sex, birthday label and
 * age code. Results come back through onRequestSuccess or onRequestFailed, told apart by
 * registerTag and bindTag. On success the user info is stored, the push alias is set from its
 * token, and MainActivity is opened.
 */
package com.calnora.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.srt.shangrentong.R;
import com.dorbenia.framelib.activity.BaseActivity;
import com.dorbenia.framelib.utlis.ToastUtils;
import com.dorbenia.framelib.utlis.ValuesUtil;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.dao.BindPhoneDao;
import com.calnora.mall.dao.RegisterEngine;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.jpush.JPushUtils;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.ui.QXApp;

public class RealNameAuthenActivity extends BaseActivity implements OnResponseCallback {
    private RegisterEngine registerEngine = new RegisterEngine(this);
    private BindPhoneDao bindPhoneDao = new BindPhoneDao(this);
    /**
     * Request tags echoed back in the callbacks; being final constants lets them serve as case
     * labels in onRequestSuccess.
     */
    public final int registerTag = 2, bindTag = 3;
    private TextView tv_nan_sex, tv_nv_sex, tv_00, tv_90, tv_80, tv_70;
    /**
     * sex is 1 or 2, and age is a code from 1 to 4 paired with a label in birthday (for example
     * age 3 with "80后"), so the two must be changed together. The initial "00" is overwritten in
     * onCreate before any click can read it.
     */
    private int sex = 1, age = 1;
    private String birthday = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        setTitle("实名认证");
        tv_nan_sex = findViewById(R.id.tv_nan_sex);
        tv_nv_sex = findViewById(R.id.tv_nv_sex);
        tv_00 = findViewById(R.id.tv_00);
        tv_90 = findViewById(R.id.tv_90);
        tv_80 = findViewById(R.id.tv_80);
        tv_70 = findViewById(R.id.tv_70);
        // Resets both groups to unselected, then marks the defaults: the first sex option (1) and
        // the youngest age band (code 1).
        initSexBg();
        initAgeBg();
        tv_nan_sex.setBackgroundResource(R.drawable.sex_gray_choose);
        sex = 1;
        tv_00.setBackgroundResource(R.drawable.age_gray_choose);
        tv_00.setTextColor(ValuesUtil.getColorResources(this, R.color.color_white));
        birthday = "00后";
        age = 1;
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Without extras nothing is sent and the button has no effect.
                if (bundle != null) {
                    if (bundle.getInt("type") == 1) {
                        registerEngine.jumpRegister(registerTag, bundle.getString("mobileStr"), bundle.getString("psw")
                                , bundle.getString("code"), String.valueOf(sex), birthday, String.valueOf(age));
                    } else {
                        bindPhoneDao.bind(bindTag, bundle.getString("mobileStr"), bundle.getString("psw")
                                , bundle.getString("code"), bundle.getInt("bindType"), String.valueOf(sex), birthday, String.valueOf(age));
                    }
                }
            }
        });
        // Each option handler first clears its whole group, so exactly one option per group looks
        // selected.
        findViewById(R.id.tv_nan_sex).setOnClickListener(view -> {
            initSexBg();
            tv_nan_sex.setBackgroundResource(R.drawable.sex_gray_choose);
            sex = 1;
        });
        findViewById(R.id.tv_nv_sex).setOnClickListener(view -> {
            initSexBg();
            tv_nv_sex.setBackgroundResource(R.drawable.sex_gray_choose);
            sex = 2;
        });
        findViewById(R.id.tv_00).setOnClickListener(view -> {
            initAgeBg();
            tv_00.setBackgroundResource(R.drawable.age_gray_choose);
            tv_00.setTextColor(ValuesUtil.getColorResources(this, R.color.color_white));
            birthday = "00后";
            age = 1;
        });
        findViewById(R.id.tv_90).setOnClickListener(view -> {
            initAgeBg();
            tv_90.setBackgroundResource(R.drawable.age_gray_choose);
            tv_90.setTextColor(ValuesUtil.getColorResources(this, R.color.color_white));
            birthday = "90后";
            age = 2;
        });
        findViewById(R.id.tv_80).setOnClickListener(view -> {
            initAgeBg();
            tv_80.setBackgroundResource(R.drawable.age_gray_choose);
            tv_80.setTextColor(ValuesUtil.getColorResources(this, R.color.color_white));
            birthday = "80后";
            age = 3;
        });
        findViewById(R.id.tv_70).setOnClickListener(view -> {
            initAgeBg();
            tv_70.setBackgroundResource(R.drawable.age_gray_choose);
            tv_70.setTextColor(ValuesUtil.getColorResources(this, R.color.color_white));
            birthday = "70+";
            age = 4;
        });
    }

    public void initSexBg() {
        tv_nan_sex.setBackgroundResource(R.drawable.sex_gray_nochoose);
        tv_nv_sex.setBackgroundResource(R.drawable.sex_gray_nochoose);
    }

    /**
     * Unselected age options get the unselected background and color_FF8F8E text; the chosen
     * option's handler then switches it to white text.
     */
    public void initAgeBg() {
        tv_00.setBackgroundResource(R.drawable.age_gray_nochoose);
        tv_00.setTextColor(ValuesUtil.getColorResources(this, R.color.color_FF8F8E));
        tv_90.setBackgroundResource(R.drawable.age_gray_nochoose);
        tv_90.setTextColor(ValuesUtil.getColorResources(this, R.color.color_FF8F8E));
        tv_80.setBackgroundResource(R.drawable.age_gray_nochoose);
        tv_80.setTextColor(ValuesUtil.getColorResources(this, R.color.color_FF8F8E));
        tv_70.setBackgroundResource(R.drawable.age_gray_nochoose);
        tv_70.setTextColor(ValuesUtil.getColorResources(this, R.color.color_FF8F8E));
    }

    @Override
    public void onRequestSuccess(String result, int tag) {
        dismissDialogLoading();
        switch (tag) {
            // Stores the parsed user and registers the push alias. It then opens MainActivity with
            // flags that clear the activities above it and use a new task, finishes, and posts
            // event 1016.
            case registerTag:
                UserInfo info1 = new UserInfo();
                info1.parse(result);
                UserInfoManager.getInstance().updateUserInfo(info1);
                JPushUtils.setAlias(info1.token);
                Intent intent1 = new Intent();
                intent1.setClass(this, MainActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                finish();
                QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1016);
                break;
            case bindTag:
                UserInfo info2 = new UserInfo();
                info2.parse(result);
                // Binding only proceeds when the parsed code is 1; any other code shows the
                // response msg and stays on this screen.
                if (info2.code == 1) {
                    UserInfoManager.getInstance().updateUserInfo(info2);
                    JPushUtils.setAlias(info2.token);
                    Intent intent2 = new Intent();
                    intent2.setClass(this, MainActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                    finish();
                    QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1016);
                } else {
                    ToastUtils.getInstance().show(info2.msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String msg, int tag) {
        // A failure of either request just shows the message, and the selections stay in place so
        // the user can confirm again.
        dismissDialogLoading();
        ToastUtils.getInstance().show(msg);
    }
}
