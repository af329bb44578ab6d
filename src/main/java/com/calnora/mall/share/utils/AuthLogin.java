/*
 * Runs third-party login through ShareSDK and reports the result to one registered callback.
 * authorize either reuses a still-valid authorization or asks the platform for user info, with
 * this object as listener. onComplete, onError and onCancel each turn their result into a message
 * with the same what code and an arg1 of 1, -1 or 0. The handler maps that arg1 to toasts and to
 * the matching callback method. The one shared instance holds the context from the last authorize
 * call and the callback from setAuthLoginCallBack.
 */
package com.calnora.mall.share.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthLogin implements PlatformActionListener{
    private Context context;
    private AuthLoginCallBack callBack;
    /**
     * Created lazily by getInstance; because the handler is an instance field, it binds to the
     * Looper of the thread that makes this first call.
     */
    private static AuthLogin instance ;

    public static synchronized AuthLogin getInstance(){
        if (instance == null){
            instance = new AuthLogin();
        }
        return instance;
    }

    /**
     * 判断是否安装微信客户端
     * @param context
     * @return
     */
    public static boolean isWxInstall(Context context) {
        // Scans every installed package for the WeChat package name, returning true on the first
        // match and false when the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void authorize(Context context,String platformName){
        if (platformName == null || context == null){
            return;
        }
        // Kept for the handler's toasts, so they use the context of the most recent authorize
        // call.
        this.context = context;
        Platform platform = ShareSDK.getPlatform(platformName);
        // A still-valid stored authorization skips the platform round trip and goes straight to
        // the success path through the handler.
        if (platform.isAuthValid()) {
            Message message = handler.obtainMessage();
            message.what = 65435;
            message.arg1 = 1;
            message.obj  = platform;
            handler.sendMessage(message);
        } else {
            // Otherwise this object receives the result: showUser(null) authorizes if needed and
            // fetches the current user's info, ending in onComplete, onError or onCancel.
            platform.setPlatformActionListener(this);
            platform.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Logs every field of the returned user info before posting success; the callback later
        // receives the platform's stored data, not this map.
        for(Map.Entry<String,Object> entry : hashMap.entrySet()){
            Log.e("onComplete",entry.getKey()+"---->"+entry.getValue());
        }

        Message message = handler.obtainMessage();
        message.what = 65435;
        message.arg1 = 1;
        message.obj  = platform;
        handler.sendMessage(message);


    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Message message = handler.obtainMessage();
        message.what = 65435;
        message.arg1 = -1;
        // The handler reads index 0 as the platform name and index 1 as the throwable, so this
        // order must match the casts there.
        List list = new ArrayList();
        list.add(platform.getDb().getPlatformNname());
        list.add(throwable);
        message.obj  = list;
        handler.sendMessage(message);
        // Drops the platform's stored account once the failure has been queued.
        platform.removeAccount(true);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancel carries no object; arg1 of 0 alone selects the cancel branch.
        Message message = handler.obtainMessage();
        message.what = 65435;
        message.arg1 = 0;
        handler.sendMessage(message);

    }

    /**
     * Each branch calls the callback only when one is set; the cancel and failure branches still
     * show their toasts when no callback is set.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 65435:
                    switch (msg.arg1){
                        case 0:
                            //如果用户在三方平台取消授权后，提示
                            Toast.makeText(context,"授权取消",Toast.LENGTH_SHORT).show();
                            //回调，取消授权
                            if(callBack != null){
                                callBack.authLoginCancel();
                            }
                            break;
                        case 1:
                            if(callBack != null){
                                Platform platform = (Platform) msg.obj;
                                callBack.authLoginSuccess(platform.getDb());
                            }
                            break;
                        case -1:
                            List list = (List)msg.obj;
                            String platformName = (String) list.get(0);
                            Throwable throwable = (Throwable) list.get(1);
                            String simpleClassName = throwable.getClass().getSimpleName();
                            // Missing client apps, or a WeChat client that does not support the
                            // timeline, are matched by the exception's simple class name and get a
                            // resource message; any other error falls through to the generic text
                            // below.
                            if ("WechatClientNotExistException".equals(simpleClassName)
                                    || "WechatTimelineNotSupportedException".equals(simpleClassName)) {
                                Toast.makeText(context, R.string.ssdk_wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                            } else if ("GooglePlusClientNotExistException".equals(simpleClassName)) {
                                Toast.makeText(context, R.string.ssdk_google_plus_client_inavailable, Toast.LENGTH_SHORT).show();
                            } else if ("QQClientNotExistException".equals(simpleClassName)) {
                                Toast.makeText(context, R.string.ssdk_qq_client_inavailable, Toast.LENGTH_SHORT).show();
                            } else {
                                String tips;
                                // Example: a failure on a platform named SinaWeibo shows
                                // "SinaWeibo授权失败", while a WeChat failure shows the Chinese name
                                // in place of the platform name.
                                if (Wechat.NAME.equals(platformName)) {// 判断是不是微信平台
                                    tips ="微信";
                                } else {
                                    tips = platformName;
                                }
                                Toast.makeText(context, tips + "授权失败", Toast.LENGTH_SHORT).show();
                            }
                            //授权失败的回调
                            if(callBack != null){
                                callBack.authLoginFail(throwable);
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 设置授权登录的回调
     * @param callBack
     */
    public void setAuthLoginCallBack(AuthLoginCallBack callBack){
        this.callBack = callBack;
    }

    /**
     *授权登录回调
     */
    public interface AuthLoginCallBack{
        void authLoginSuccess(PlatformDb db);
        void authLoginFail(Throwable throwable);
        void authLoginCancel();
    }

}
