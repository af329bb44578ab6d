/*
 * Sets up the API host, sharing, push, HTTP client and dialog helpers when the process starts. It
 * then listens for UI event 1003 and, on it, clears the signed-in state and opens the login
 * screen.
 */
package com.calnora.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.mob.MobSDK;
import com.dorbenia.framelib.application.ZooerApp;
import com.dorbenia.framelib.event.listener.UIEventListener;
import com.calnora.mall.jpush.JPushUtils;
import com.calnora.mall.manager.MessageManager;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.retrofit.HttpUtil;
import com.calnora.mall.ui.activity.login.LoginActivity;
import com.calnora.mall.utils.DialogUtils;

public class QXApp extends ZooerApp implements UIEventListener {
    /**
     * Read from the api.host system property, falling back to the given default when unset; the
     * same value is copied to ZooerApp.api_host and passed to HttpUtil, so both use one host.
     */
    public static String api_host_debug = System.getProperty("api.host", "http://api.host.example");

    @Override
    public void onCreate() {
        super.onCreate();
        ZooerApp.api_host = api_host_debug;
        MobSDK.init(this);//初始化第三方分享
        JPushInterface.setDebugMode(true);//设置开启日志,发布时请关闭日志
        JPushInterface.init(this);//初始化极光推送
        HttpUtil.SingletonBuilder singletonBuilder = new HttpUtil.SingletonBuilder(getApplicationContext(),api_host_debug);
        singletonBuilder.build();
        DialogUtils.init(this);
        initUIEventListener();
    }

    // 1003：用户退出登录事件
    private void initUIEventListener() {
        getAppSelf().getEventController().addUIEventListener(1003, this);
    }

    private void removeUIEventListener() {
        getAppSelf().getEventController().removeUIEventListener(1003, this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        removeUIEventListener();
    }

    @Override
    public void handleUIEvent(Message msg) {
        if (msg.what == 1003){
            UserInfoManager.getInstance().delUserInfo();
            // The alias is set to the literal string "null", not to a Java null.
            JPushUtils.setAlias("null");
            MessageManager.getInstanse().clearAll();
            Intent intent = new Intent();
            intent.setClass(ZooerApp.getAppSelf(), LoginActivity.class);
            // Needed because the activity is started from the Application context, which has no
            // task of its own; the login_out extra marks the launch as coming from logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mBundle = new Bundle();
            mBundle.putString("login_out","login_out");
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }
}
