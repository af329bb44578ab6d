/*
 * Opens ShareSDK's one-key share dialog filled from a ShareInfo and does nothing when info is
 * null. Each field of the info maps onto a matching OnekeyShare setter. A customize callback then
 * rewrites the parameters for WeChat just before sharing.
 */
package com.calnora.mall.share.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.calnora.mall.share.entity.ShareInfo;

public class ShareUtils {
    public static void showShare(Context context, final ShareInfo info) {
        if (info == null){
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        //不显示编辑页时直接分享
        oks.setSilent(!info.showContentEdit);
        // With no platformToShare the dialog lets the user pick a platform; with one set, the
        // share is limited to it.
        if(info.platformToShare != null){
            oks.setPlatform(info.platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        // Authorization prompted by sharing uses the non-SSO path instead of the platform's client
        // app.
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(info.shareTitle);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(info.shareTitleUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(info.shareText);
        oks.setImagePath(info.imgPath);//确保SDcard下面存在此张图片
        // imageUrl是分享网络图片地址，QQ空间和Linked-In 和Facebook不使用本地图片
        oks.setImageUrl(info.imgUrl);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(info.wxUrl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(info.comment);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(info.site);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(info.siteUrl);
        // 微信平台单独设置分享内容，以网页形式分享
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Runs for the chosen platform; only WeChat gets its title, text, image URL and
                // wxUrl set again and is forced to the web-page share type, while other platforms
                // keep the values set above.
                if (Wechat.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(info.shareTitle);
                    paramsToShare.setText(info.shareText);
                    paramsToShare.setImageUrl(info.imgUrl);
                    paramsToShare.setUrl(info.wxUrl);
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });

        // 启动分享GUI
        oks.show(context);
    }
}
