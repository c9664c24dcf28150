/*
 * Shares content from a WXShareBean to QQ, WeChat or WeChat Moments through the Umeng ShareAction
 * API. The public entry points pick the platform, launch the share and then report a platform
 * label to the optional ShareCallback; the share outcome itself goes to shareListener. The three
 * builders apply the same rules: a title or an empty title; media from an http URL, from a
 * drawable named by the bean, or the default share logo; text falling back to the title; and a
 * target URL with the app id appended.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.BitmapFactory;

import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.forward.ForwardActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.wxapi.WXShareBean;
import com.elnoren.util.AppPaths;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    /**
     * A single listener instance receives the results of every share started by this helper.
     */
    private UMShareListener shareListener = new ShareResultListener2(this);
    
    Activity activity;
    ShareCallback callback;

    public ShareHelper(Activity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 分享到微信
     * 
     * @param wxShareBean
     *            微信分享参数
     */
    public void shareToWeixin(WXShareBean wxShareBean)
    {
        // The cancel path runs only when the activity is missing and a callback is set; with no
        // activity and no callback, sharing goes ahead.
        if (activity == null && callback != null)
        {
            ToastUtils.showToast(activity, " 分享取消了");
            callback.onResultCode(Activity.RESULT_CANCELED);
            return;
        }
        // isFrients selects Moments; otherwise the bean goes to a WeChat chat.
        if (wxShareBean.isFrients())
        {
            shareViaWeixinCircle(wxShareBean);
            if (callback != null)
            {
                // Sent right after share() returns, so the label names the chosen platform, not a
                // finished or successful share.
                callback.onResultMessage(ForwardActivity.MOMENTS_LABEL);
            }
        }
        else
        {
            shareViaWeixin(wxShareBean);
            if (callback != null)
            {
                callback.onResultMessage(ForwardActivity.WECHAT_LABEL);
            }
        }
    }

    /**
     * 分享到QQ
     * 
     * @param wxShareBean
     *            QQ分享        
     */
    public void shareToQQ(WXShareBean wxShareBean)
    {
        if (activity == null && callback != null)
        {
            ToastUtils.showToast(activity, " 分享取消了");
            callback.onResultCode(Activity.RESULT_CANCELED);
        }
        else
        {
            shareViaQQ(wxShareBean);
            if (callback != null)
            {
                callback.onResultMessage(ForwardActivity.QQ_LABEL);
            }
        }
    }

    private void shareViaQQ(WXShareBean wxShareBean)
    {
        // The dialog is stored in Umeng's static Config.dialog, so each share replaces the one set
        // by any earlier share.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("跳转分享中...");
        Config.dialog = dialog;
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener);
        if (!StringUtils3.isEmpty(wxShareBean.getTitleText()))
        {
            shareAction = shareAction.withTitle(wxShareBean.getTitleText());
        }
        else
        {
            // An empty title is set explicitly when the bean has none, rather than leaving the
            // title unset.
            shareAction = shareAction.withTitle("");
        }
        if (!StringUtils3.isEmpty(wxShareBean.getWithMedia()))
        {
            // The "http" prefix also matches "https" URLs. Anything else is treated as a drawable
            // resource name, looked up by ResourceHelper and decoded to a bitmap.
            if (wxShareBean.getWithMedia().startsWith("http"))
            {
                shareAction = shareAction.withMedia(new UMImage(activity, wxShareBean.getWithMedia()));
            }
            else
            {
                int resourceId = ResourceHelper.getDrawableId(activity, wxShareBean.getWithMedia());
                shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity
                        .getResources(), resourceId)));
            }
        }
        else
        {
            // Without media in the bean, the share uses the app's ic_share_logo drawable.
            shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity
                    .getResources(), R.drawable.ic_share_logo)));
        }

        // Text falls back to the title; with neither present, no text is set.
        if (!StringUtils3.isEmpty(wxShareBean.getWithText()))
        {
            shareAction = shareAction.withText(wxShareBean.getWithText());
        }
        else if (!StringUtils3.isEmpty(wxShareBean.getTitleText()))
        {
            shareAction = shareAction.withText(wxShareBean.getTitleText());
        }

        // The target URL is set only when present, and always passes through appendAppId first.
        if (!StringUtils3.isEmpty(wxShareBean.getWithTargetUrl()))
        {
            shareAction = shareAction.withTargetUrl(appendAppId(wxShareBean.getWithTargetUrl()));
        }
        shareAction.share();
    }

    private void shareViaWeixin(WXShareBean wxShareBean)
    {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("跳转分享中...");
        Config.dialog = dialog;
        // Follows the same steps as shareViaQQ with the WEIXIN platform; the three builders must
        // be changed together to keep the platforms consistent.
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener);
        if (!StringUtils3.isEmpty(wxShareBean.getTitleText()))
        {
            shareAction = shareAction.withTitle(wxShareBean.getTitleText());
        }
        else
        {
            shareAction = shareAction.withTitle("");
        }
        if (!StringUtils3.isEmpty(wxShareBean.getWithMedia()))
        {
            if (wxShareBean.getWithMedia().startsWith("http"))
            {
                shareAction = shareAction.withMedia(new UMImage(activity, wxShareBean.getWithMedia()));
            }
            else
            {
                int resourceId = ResourceHelper.getDrawableId(activity, wxShareBean.getWithMedia());
                shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity
                        .getResources(), resourceId)));
            }
        }
        else
        {
            shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity
                    .getResources(), R.drawable.ic_share_logo)));
        }

        if (!StringUtils3.isEmpty(wxShareBean.getWithText()))
        {
            shareAction = shareAction.withText(wxShareBean.getWithText());
        }
        else if (!StringUtils3.isEmpty(wxShareBean.getTitleText()))
        {
            shareAction = shareAction.withText(wxShareBean.getTitleText());
        }
        if (!StringUtils3.isEmpty(wxShareBean.getWithTargetUrl()))
        {
            shareAction = shareAction.withTargetUrl(appendAppId(wxShareBean.getWithTargetUrl()));
        }
        shareAction.share();
    }

    private void shareViaWeixinCircle(WXShareBean wxShareBean)
    {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("跳转分享中...");
        Config.dialog = dialog;
        // Follows the same steps as shareViaQQ with the WEIXIN_CIRCLE platform.
        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener);
        if (!StringUtils3.isEmpty(wxShareBean.getTitleText()))
        {
            shareAction = shareAction.withTitle(wxShareBean.getTitleText());
        }
        else
        {
            shareAction = shareAction.withTitle("");
        }
        if (!StringUtils3.isEmpty(wxShareBean.getWithMedia()))
        {
            if (wxShareBean.getWithMedia().startsWith("http"))
            {
                shareAction = shareAction.withMedia(new UMImage(activity, wxShareBean.getWithMedia()));
            }
            else
            {
                int resourceId = ResourceHelper.getDrawableId(activity, wxShareBean.getWithMedia());
                shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity
                        .getResources(), resourceId)));
            }
        }
        else
        {
            shareAction = shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity
                    .getResources(), R.drawable.ic_share_logo)));
        }

        if (!StringUtils3.isEmpty(wxShareBean.getWithText()))
        {
            shareAction = shareAction.withText(wxShareBean.getWithText());
        }
        else if (!StringUtils3.isEmpty(wxShareBean.getTitleText()))
        {
            shareAction = shareAction.withText(wxShareBean.getTitleText());
        }
        if (!StringUtils3.isEmpty(wxShareBean.getWithTargetUrl()))
        {
            shareAction = shareAction.withTargetUrl(appendAppId(wxShareBean.getWithTargetUrl()));
        }
        shareAction.share();
    }

    /**
     * Example: "a?b=1" becomes "a?&appId=V&b=1", "a?" becomes "a?&appId=V", and "a" becomes
     * "a?appId=V", where V is the app's id, AppPaths.PRODUCT_ID.
     */
    private String appendAppId(String url)
    {// 给url附加appId参数
        // Only the first "?" splits the URL; any later "?" stays unchanged in the query part.
        if (url.contains("?"))
        {// 已经有携带了参数
            if (StringUtils3.isEmpty(url.substring(url.indexOf("?") + 1)))
            {// "?"号后面无内容
                return url.substring(0, url.indexOf("?") + 1) + "&appId=" + AppPaths.PRODUCT_ID
                        + url.substring(url.indexOf("?") + 1);
            }
            else
            {// "?"号后面有内容
                return url.substring(0, url.indexOf("?") + 1) + "&appId=" + AppPaths.PRODUCT_ID + "&"
                        + url.substring(url.indexOf("?") + 1);
            }
        }
        else
        {
            return url + "?appId=" + AppPaths.PRODUCT_ID;
        }
    }
    
    /**
     * Receives the platform label after a share is launched, or RESULT_CANCELED when the
     * entry-point guard stops the share.
     */
    public interface ShareCallback
    {
        public void onResultMessage(String message);
        public void onResultCode(int resultCode);
    }
    
    /**
     * Setting a callback is optional; with none set, a share still runs but nothing is reported
     * back.
     */
    public void setShareCallback(ShareCallback callback)
    {
        this.callback = callback;
    }

}
