// Stand-in for a share of the Umeng share SDK (not on Maven Central). It collects what is shared;
// sharing to QQ or WeChat cannot be done here, so share() answers the callback with an error.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onError(platform, new IllegalStateException("sharing to " + platform + " is not available"));
        }
    }
}
