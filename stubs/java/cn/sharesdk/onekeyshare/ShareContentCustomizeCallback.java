// Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (ShareSDK OnekeyShare).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Fills each platform's share params.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
