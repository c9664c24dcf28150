/*
 * Maps a clicked option label back to a ShareManager action by comparing it with the same string
 * resources used to build the options, then schedules the panel to close.
 */
package com.elnoren.mobile.main.branch;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

/**
 * 分享选项的回调
 */

 class ShareOptionListener implements SharePopupMenu.OnOptionClickListener {

    final ShareManager manager;
    final String shareUrl;

    ShareOptionListener(ShareManager manager, String shareUrl) {
        this.manager = manager;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onOptionClick(String optionName) {
        // Labels are matched as strings, so a resource text change alters both the shown label and
        // this comparison together.
        if (StringUtils3.isEqual(optionName, manager.activity.getString(R.string.share_weixin))) {
            manager.shareToWeixin(shareUrl);
        } else if (StringUtils3.isEqual(optionName, manager.activity.getString(R.string.share_weixin_friedn))) {
            manager.shareToWeixinFriends(shareUrl);
        } else if (StringUtils3.isEqual(optionName, manager.activity.getString(R.string.share_qq))) {
            manager.shareToQq(shareUrl);
        } else if (StringUtils3.isEqual(optionName, manager.activity.getString(R.string.share_browser))) {
            manager.openInBrowser();
        } else if (StringUtils3.isEqual(optionName, manager.activity.getString(R.string.share_copylink))) {
            // The link goes through buildShareUrl first, so the clipboard receives the full
            // encoded link rather than the raw value.
            manager.copyLink(manager.buildShareUrl(shareUrl));
        }
        // 延迟关闭分享面板
        manager.handler.postDelayed(new DismissRunnable(this), 30);
    }

}
