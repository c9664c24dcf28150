/*
 * Share callback for the WeChat, Moments and QQ options of ForwardActivity. onResultMessage
 * records which of the three options is in use by replacing activity.forwardOption. onResultCode,
 * on success, moves that recorded option to the front and closes the activity. The option moved is
 * therefore the one set by the latest onResultMessage, or whatever the activity held before.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;

import com.elnoren.mobile.group.ui.ShareHelper;
import com.gartetor.util.StringUtils3;

/**
 * 分享结果回调，处理分享到微信、朋友圈和QQ
 */
class ForwardOptionCallback implements ShareHelper.ShareCallback {

    final ForwardActivity activity;

    ForwardOptionCallback(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultCode(int resultCode) {
        // -1 is the value of Activity.RESULT_OK; any other code leaves the activity open and the
        // order unchanged.
        if (-1 == resultCode) {
            activity.setResult(Activity.RESULT_OK);
            // Only the three share labels are moved; if forwardOption holds another label, the
            // activity still finishes but nothing is reordered.
            if (StringUtils3.isEqual(activity.forwardOption.getOption(), ForwardActivity.WECHAT_LABEL)) {
                activity.moveOptionToFront(ForwardActivity.WECHAT_LABEL);
            } else if (StringUtils3.isEqual(activity.forwardOption.getOption(), ForwardActivity.MOMENTS_LABEL)) {
                activity.moveOptionToFront(ForwardActivity.MOMENTS_LABEL);
            } else if (StringUtils3.isEqual(activity.forwardOption.getOption(), ForwardActivity.QQ_LABEL)) {
                activity.moveOptionToFront(ForwardActivity.QQ_LABEL);
            }
            activity.finish();
        }
    }


    /**
     * @see com.elnoren.mobile.group.ui.ShareHelper.ShareCallback#onResultMessage(java.lang.String)
     */
    @Override
    public void onResultMessage(String resultMessage) {
        // A message that matches none of the three labels leaves forwardOption as it was.
        if (StringUtils3.isEqual(ForwardActivity.MOMENTS_LABEL, resultMessage)) {
            // Each option gets an icon name, an unavailable-state icon name and its label.
            activity.forwardOption = new ForwardOption("ic_forward_wx_friends",
                    "ic_forward_wx_friends_unavailable",
                    ForwardActivity.MOMENTS_LABEL);
        } else if (StringUtils3.isEqual(ForwardActivity.WECHAT_LABEL, resultMessage)) {
            activity.forwardOption = new ForwardOption("ic_forward_weixin",
                    "ic_forward_weixin_unavailable",
                    ForwardActivity.WECHAT_LABEL);
        } else if (StringUtils3.isEqual(ForwardActivity.QQ_LABEL, resultMessage)) {
            activity.forwardOption = new ForwardOption("ic_forward_qq",
                    "ic_forward_qq_unavailable",
                    ForwardActivity.QQ_LABEL);
        }
    }
}
