// Stand-in for ShareSDK's ShareContentCustomizeCallback: lets the caller adjust a platform's share content.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
