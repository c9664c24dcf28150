/*
 * Builds and shows the share panel for an activity, then carries out whichever option the user
 * picks. showSharePanel builds an ordered map from label to icon and opens a SharePopupMenu, whose
 * ShareOptionListener calls back into the package-private share methods. Each share target wraps
 * the link from buildShareUrl in a share bean and hands it to ShareHelper, while copyLink and
 * openInBrowser use the clipboard and an intent chooser. The handler is shared with the listener
 * so it can close the panel after a click, and sharePopup holds the panel opened most recently.
 */
package com.elnoren.mobile.main.branch;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.elnoren.mobile.group.ui.ShareHelper;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.wxapi.WXShareBean;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

/**
 * 封装分享功能
 */

public class ShareManager {

    /**
     * Holds the panel opened most recently; each showSharePanel call replaces it, and
     * DismissRunnable closes it.
     */
    SharePopupMenu sharePopup;
    private ShareHelper wxSender;
    /**
     * Bound to the looper of the thread that builds the manager; DismissRunnable is posted to this
     * handler.
     */
    Handler handler;
    Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
        wxSender = new ShareHelper(this.activity);
        handler = new Handler();
    }

    /** 使用默认参数 "0" 显示分享面板 **/
    public void share() {
        showSharePanel("0");
    }

    public void showSharePanel(final String shareUrl) {
        LinkedHashMap<String, Integer> options = buildShareOptions();
        // If an override of buildShareOptions returns null or an empty map, no panel is shown at
        // all.
        if (options == null ||
                options.isEmpty()) {
            return;
        }
        // autoDismiss is false and fullScreen is true, so the panel covers the whole window over a
        // tinted background.
        sharePopup = new SharePopupMenu(false, true);
        sharePopup.setOptionListener(new ShareOptionListener(this, shareUrl));
        // The content frame only serves as the anchor for placing the popup at the bottom.
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        sharePopup.show(activity, content, options);
    }

    /**
     * The map's insertion order is the order in which the options appear in the grid. The keys are
     * the displayed labels, and ShareOptionListener later matches clicks against the same string
     * resources.
     */
    protected LinkedHashMap<String, Integer> buildShareOptions() {
        LinkedHashMap<String, Integer> options = new LinkedHashMap<>();
        options.put(activity.getString(R.string.share_weixin), R.drawable.ic_forward_weixin);
        options.put(activity.getString(R.string.share_weixin_friedn), R.drawable.ic_forward_wx_friends);
        options.put(activity.getString(R.string.share_qq), R.drawable.ic_forward_qq);
        options.put(activity.getString(R.string.share_copylink), R.drawable.share_copy_link);
        return options;
    }

    /**
     * Shares to a single chat by passing isFriend as false; shareToWeixinFriends differs only in
     * passing true.
     */
    final void shareToWeixin(String url) {
        WXShareBean wxShareBean = createShareBean(false, url);
        if (wxShareBean == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        wxSender.shareToWeixin(wxShareBean);
    }

    final void shareToWeixinFriends(String url) {
        WXShareBean wxShareBean = createShareBean(true, url);
        if (wxShareBean == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        wxSender.shareToWeixin(wxShareBean);
    }

    /**
     * Builds the same kind of bean with isFriend false, but sends it through
     * ShareHelper.shareToQQ.
     */
    final void shareToQq(String url) {
        WXShareBean shareBean = createShareBean(false, url);
        if (shareBean == null) {
            ToastUtils.showToast(activity, activity.getString(R.string.share_fail));
            return;
        }
        wxSender.shareToQQ(shareBean);
    }

    /**
     * Every target gets the same title and text resources; only the link and the friends flag
     * vary.
     */
    private WXShareBean createShareBean(boolean isFriend, String url) {
        String shareUrl = buildShareUrl(url);
        WXShareBean shareBean = new WXShareBean();
        shareBean.setWithTargetUrl(shareUrl);
        shareBean.setTitleText(activity.getString(R.string.share_app_title));
        shareBean.setWithText(activity.getString(R.string.share_app_content));
        shareBean.setIsFrients(isFriend);
        return shareBean;
    }

    /**
     * Percent-encodes the given link as UTF-8 so it can sit inside a query parameter, then adds
     * the current user's id as a second parameter. For example, a value containing & becomes %26,
     * and the default "0" passes through unchanged.
     */
    final String buildShareUrl(String url) {
        UserInfo userInfo = SessionManager.getInstance(activity).getCurrentUser();
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return String.format("https://app.example?qrcode=%s&uid=%s", url, userInfo.getId());
    }

    /**
     * An empty link shows a notice and leaves the clipboard untouched.
     */
    final void copyLink(String shareUrl) {
        if (StringUtils3.isEmpty(shareUrl)) {
            ToastUtils.showToast(activity, activity.getString(R.string.copy_content_null));
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a plain-text clip with no label.
        ClipData clip = ClipData.newPlainText(null, shareUrl);
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToast(activity, activity.getString(R.string.copy_success));
    }

    final void openInBrowser() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Encodes an empty link, so the browser receives a qrcode parameter with an empty value
        // plus the user id.
        intent.setData(Uri.parse(buildShareUrl("")));
        // The chooser lets the user pick which app opens the link.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_browser)));
    }
}
