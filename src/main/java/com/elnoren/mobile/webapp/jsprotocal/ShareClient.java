/*
 * Handles CLIENT_SHARE_ITEM. The JSON payload is parsed into WebViewerParams, stored in params,
 * and a single reused ShareDialog is shown. When the user picks Weixin, ShareCallback calls
 * shareWithImage. That starts an ImageLoadTask thread whose WeixinShareTask, posted back through
 * handler, reads params and weixinApi from this object to do the share.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.share.ShareDialog;
import com.gartetor.ui.WebClient;
import com.gartetor.util.UrlUtils;
import com.gartetor.weixin.WeixinApi;

public class ShareClient extends BaseJsProtocalExecutor {
    protected ShareDialog shareDialog;
    protected WebViewerParams params;
    protected WeixinApi weixinApi = null;
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs this
     * client.
     */
    Handler handler = new Handler();

    public ShareClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_SHARE_ITEM";
    }

    @Override
    public void handle(String result) {
        parseAndShare(result);
    }

    protected void parseAndShare(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        WebViewerParams params = ModelParser.parseWebViewerParams(result);
        share(params);
    }

    public void share(WebViewerParams params) {
        this.params = params;
        // Built once and reused; later shares only swap params, which the callback reads when it
        // builds its ShareBean.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), new ShareCallback(this));
        }
        shareDialog.showDialog();
    }

    /**
     * Returns shareToWeixinFriends, or true when params is null. A download thread starts only if
     * the image URL passes UrlUtils.isUrl; otherwise this method starts no share. The second flag
     * becomes the task's toCircle.
     */
    protected boolean shareWithImage(boolean shareToWeixinFriends, boolean force) {
        boolean share = shareToWeixinFriends;
        if (params == null) {
            share = true;
        } else {
            if (UrlUtils.isUrl(params.getImgUrl())) {
                new Thread(new ImageLoadTask(this, shareToWeixinFriends, force)).start();
            }
        }
        return share;
    }

}
