/*
 * Receives payment results returned by WeChat. onCreate and onNewIntent pass the incoming intent
 * to an IWXAPI, which calls back onReq or onResp on this activity. onResp shows a short toast for
 * the error code, posts the whole response to the app's event dispatcher as message 1006, and
 * closes the activity.
 */
package com.calnora.mall.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.dorbenia.framelib.application.ZooerApp;
import com.dorbenia.framelib.utlis.ZLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ZooerWechatPaymentActivity extends Activity implements
                                                 IWXAPIEventHandler
{

    /**
     * Message code that dispatcher receivers use to tell WeChat results apart from the Alipay
     * message 1007.
     */
    private static final int WECHAT_PAY_CODE = 1006;

    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Log
        ZLog.d("WXPAY onCreate into weixin return activity");

        // If creation or registration throws, the exception is only logged and wxAPI may stay
        // null; onNewIntent checks for that.
        try
        {
            // Create the connector object and register the app
            wxAPI = WXAPIFactory.createWXAPI( ZooerApp.getAppSelf(),
                                            "YOUR_WECHAT_APP_ID", false);
            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
            // handleIntent parses the result WeChat sent and calls onResp or onReq on this
            // activity.
            wxAPI.handleIntent(this.getIntent(), this);
        }
        // Exception
        catch (Exception e)
        {
            // Log
            ZLog.d("WXPAY exception " + e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Log
        ZLog.d("WXPAY onNewIntent ");

        try
        {
            // Replaces the stored intent so later getIntent calls return the newest result and not
            // the one that started the activity.
            this.setIntent(intent);
            if (wxAPI != null)
            {
                wxAPI.handleIntent(intent, this);
            }
        }
        // Exception
        catch (Exception e)
        {
            // Log
            ZLog.d("WXPAY onNewIntent exception " + e.toString());
        }
    }

    @Override
    public void onReq(BaseReq req)
    {
        // Log
        ZLog.d("WXPAY onReq " + req.toString());

    }

    @Override
    /** 发送到微信请求的响应结果，当用户操作完成之后，微信会回调onResp() */
    public void onResp(BaseResp resp)
    {
        // Get weixin return result
        ZLog.d("WXPAY onPayFinish, result code = " + resp.errCode);
        String result = "";
        // Each known error code maps to a fixed message, and any other code falls to the generic
        // payment-failed text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result += "用户支付已成功";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result += "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result += "发送失败";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result += "不支持错误";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result += "用户取消";
                break;
            case BaseResp.ErrCode.ERR_COMM:
                result += "一般错误";
                break;
            default:
                result += "支付失败";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

        Message msg = new Message();
        msg.what = WECHAT_PAY_CODE;
        // The full response is forwarded, so receivers read errCode themselves rather than relying
        // on the toast text.
        msg.obj = resp;
        ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);

        // The activity closes as soon as the result has been dispatched.
        finish();
    }
}
