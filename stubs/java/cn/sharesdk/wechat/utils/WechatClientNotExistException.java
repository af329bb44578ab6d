// Stand-in for ShareSDK's WechatClientNotExistException: the WeChat client app is not available.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not available");
    }
}
