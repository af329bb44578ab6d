/*
 * Starts in-app payments through the WeChat and Alipay SDKs and reports results to the app's event
 * dispatcher. initWechatPay must run first: it creates the static wxAPI and registers the app only
 * when WeChat is installed and new enough. reqWXPaymentViaAPP then turns server order JSON into a
 * PayReq, and the WeChat result arrives later through the payment activity as message 1006.
 * reqAliPaymentViaAPP runs the Alipay call on a worker thread and posts its result map as message
 * 1007. getInstance stores the caller's context statically, and the Alipay path later uses it.
 */
package com.calnora.mall.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dorbenia.framelib.application.ZooerApp;
import com.dorbenia.framelib.utlis.ZLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calnora.mall.manager.TemporaryThreadManager;

import java.util.Map;

import org.json.JSONObject;

/**微信支付以及支付宝支付
 */
public class ZooerPay {

    /**
     * Replaced on every getInstance call, even when the instance already exists. The Alipay
     * runnable casts it to Activity, so the most recent caller must have passed an Activity.
     */
    private static Context context = null;
    /**
     * Stays null until initWechatPay gets past its argument checks. While it is null,
     * reqWXPaymentViaAPP sends nothing and reports nothing.
     */
    public static IWXAPI wxAPI;

    /**支付宝支付业务*/
    private static final int SDK_PAY_FLAG = 1007;
    private static ZooerPay instance = null;

    private ZooerPay(){}

    public static synchronized ZooerPay getInstance(Context context){
        ZooerPay.context = context;
        if (instance == null){
            instance = new ZooerPay();
        }
        return instance;
    }


    /**
     * 判断微信版本是否支持支付
     *
     * @return 是否支持。支持时返回true，否则为false
     */
    public static boolean isWXPaySupported() {
        // Returns false before initWechatPay has created the connector. Otherwise it compares the
        // API level reported by the installed WeChat client with a fixed minimum.
        return (wxAPI != null)
                && (wxAPI.getWXAppSupportAPI() >= 0x22000001);
    }

    /**
     * 初始化微信支付：向微信支付平台注册APP_ID
     *
     * @param context		 Context environment.
     * @return				If success, "SUCCESS".   otherwise, cause.
     */
    public static String initWechatPay(Context context, String wx_appid) {
        // Errors come back as strings rather than exceptions, so callers must compare the result
        // with "SUCCESS".
        if (null == context) {
            ZLog.d("PAY " + "Error: context参数不能为null.");
            return "Error: context参数不能为null.";
        }

        if (null == wx_appid || wx_appid.length() == 0) {
            ZLog.d("PAY " + "Error: wx_appid必须为合法的微信AppID.");
            return "Error: wx_appid必须为合法的微信AppID.";
        }

        String result = "SUCCESS";

        // Create the connector object
        wxAPI = WXAPIFactory.createWXAPI(ZooerApp.getAppSelf(), "YOUR_WECHAT_APP_ID", false);

        // Any SDK exception is turned into a message string that includes the app id, so this
        // method never throws from this block.
        try {

            // Weixin: check that the app client is installed
            if (!wxAPI.isWXAppInstalled()) {
                result = "微信未安装，请安装微信！";
                ZLog.d("PAY not installed");
            }
            // If installed we must check if the Weixin client version supports payment
            else if (isWXPaySupported()) {

                // If this is the case, register the app
                wxAPI.registerApp(wx_appid);
                ZLog.d("PAY register");
            } else {
                result = "安装的微信版本不支持支付";
                ZLog.d("PAY " + result);
            }
        } catch (Exception e) {
            result = "无法注册微信 " + wx_appid + ". Exception: " + e.getMessage();
            ZLog.d("PAY " + result);
        }
        return result;
    }


    /**
     * optString gives an empty string for a missing key, so incomplete JSON still produces a
     * request. The request is sent without checking whether registration succeeded.
     */
    public void reqWXPaymentViaAPP(JSONObject json){
        PayReq req = new PayReq();
        req.appId			= json.optString("appid");
        req.partnerId		= json.optString("partnerid");
        req.prepayId		= json.optString("prepayid");
        req.packageValue	= json.optString("package");
        req.nonceStr		= json.optString("noncestr");
        req.timeStamp		= json.optString("timestamp");
        req.sign			= json.optString("sign");
        if(wxAPI != null) {
            ZLog.d("PaySelect req wx pay start111111111");
            wxAPI.sendReq(req);
        }
    }


    /**支付宝支付*/
    public void reqAliPaymentViaAPP(final String orderStr){
            // payV2 blocks until the user finishes in Alipay, so it runs on a thread from
            // TemporaryThreadManager and not on the caller's thread.
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // 构造PayTask 对象
                        PayTask aliPay = new PayTask((Activity)context);
                        Map<String,String> result = aliPay.payV2(orderStr,true);
                        ZLog.f("alipay_result : " + result,"alipay.log",true);

                        // Receivers pick this message out by what == 1007; obj is the result map
                        // returned by payV2.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);


                    }catch (Exception e){
                        e.printStackTrace();
                        // A failure also posts 1007, but with a null obj, so handlers must treat
                        // null as failure.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = null;
                        ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);
                    }
                }
            };
            // 异步调用
            TemporaryThreadManager.get().start(payRunnable);
    }

}
