/*
 * Opens the profile of the user shown on a UserAttachmentView card.
 */
package com.elnoren.mobile.main.branch;

import android.view.View;

import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class UserAttachmentClickListener
        implements View.OnClickListener {

    final UserAttachmentView attachmentView;
    final UserForwordInfo userInfo;

    UserAttachmentClickListener(UserAttachmentView attachmentView, UserForwordInfo userInfo) {
        this.attachmentView = attachmentView;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View v) {
        // The listener stops with a "user ID does not exist" toast only when both uid and puid are
        // blank. If either one is present, both values go to the launcher, blank or not.
        if (StringUtils3.isBlank(this.userInfo.getUid()) && StringUtils3.isBlank(this.userInfo.getPuid())) {
            ToastUtils.showMessage(this.attachmentView.context, "用户ID不存在");
            return;
        }
        LoginInfoLauncher.launchWithPuid(this.attachmentView.context, this.userInfo.getUid(),
                this.userInfo.getPuid());
    }
}
