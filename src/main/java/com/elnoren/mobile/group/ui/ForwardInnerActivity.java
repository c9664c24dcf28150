/*
 * Shares content to WeChat through the share SDK, reading a WXShareBean from the "args" bundle of
 * the intent. The bean's flag picks between a WeChat moments share and a chat share. Both builders
 * apply the same rules: the title and the target URL are set only when non-empty, the image falls
 * back to the bundled share logo, and the text falls back to the title. The activity's results are
 * forwarded to UMShareAPI, which lets the SDK report the outcome to shareListener.
 */
package com.elnoren.mobile.group.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.wxapi.WXShareBean;
import com.gartetor.util.StringUtils3;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ForwardInnerActivity extends BaseActivity2 {

    /**
     * A single listener, built on this activity, receives the outcome of either share.
     */
    private UMShareListener shareListener = new ShareResultListener (this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_inner);
        // Without the args bundle, nothing is shared.
        Bundle bundle = getIntent().getBundleExtra("args");
        if (bundle != null) {
            WXShareBean wxShareBean = bundle.getParcelable(WXShareBean.class.getName());
            // isFrients selects the WeChat moments platform; otherwise the share goes to a WeChat
            // chat.
            if (wxShareBean.isFrients()) {
                shareToWeixinCircle(wxShareBean);
            } else {
                shareToWeixin(wxShareBean);
            }
        }
    }

    private void shareToWeixin(WXShareBean shareBean) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("跳转分享中...");
        // Config.dialog is a static field of the share SDK, so this assignment sets the dialog
        // used while jumping to WeChat.
        Config.dialog = dialog;
        ShareAction shareAction = new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener);
        if (!StringUtils3.isEmpty(shareBean.getTitleText())) {
            shareAction = shareAction.withTitle(shareBean.getTitleText());
        }
        if (!StringUtils3.isEmpty(shareBean.getWithMedia())) {
            // A non-empty media string is passed to UMImage as given; otherwise the bundled share
            // logo is decoded and used.
            shareAction = shareAction.withMedia(new UMImage(this, shareBean.getWithMedia()));
        }else{
            shareAction = shareAction.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(),R.drawable.ic_share_logo)));
        }
        if (!StringUtils3.isEmpty(shareBean.getWithText())) {
            // The body text falls back to the title when it is empty; if both are empty, no text
            // is set.
            shareAction = shareAction.withText(shareBean.getWithText());
        }else if(!StringUtils3.isEmpty(shareBean.getTitleText())){
            shareAction = shareAction.withText(shareBean.getTitleText());
        }
        if (!StringUtils3.isEmpty(shareBean.getWithTargetUrl())) {
            shareAction = shareAction.withTargetUrl(shareBean.getWithTargetUrl());
        }
        // share() hands off to WeChat, and the outcome reaches shareListener through
        // onActivityResult.
        shareAction.share();
    }

    /**
     * Follows the same building rules as shareToWeixin and differs only in the WEIXIN_CIRCLE
     * platform.
     */
    private void shareToWeixinCircle(WXShareBean shareBean) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("跳转分享中...");
        Config.dialog = dialog;
        ShareAction shareAction = new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener);
        if (!StringUtils3.isEmpty(shareBean.getTitleText())) {
            shareAction = shareAction.withTitle(shareBean.getTitleText());
        }
        if (!StringUtils3.isEmpty(shareBean.getWithMedia())) {
            shareAction = shareAction.withMedia(new UMImage(this, shareBean.getWithMedia()));
        }else{
            shareAction = shareAction.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(),R.drawable.ic_share_logo)));
        }
        if (!StringUtils3.isEmpty(shareBean.getWithText())) {
            shareAction = shareAction.withText(shareBean.getWithText());
        }else if(!StringUtils3.isEmpty(shareBean.getTitleText())){
            shareAction = shareAction.withText(shareBean.getTitleText());
        }
        if (!StringUtils3.isEmpty(shareBean.getWithTargetUrl())) {
            shareAction = shareAction.withTargetUrl(shareBean.getWithTargetUrl());
        }
        shareAction.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so that it can report the outcome to its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
