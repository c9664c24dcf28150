/*
 * Long-press handler on QrCodeDialog's invite-code text that copies the group's invite code to the
 * clipboard and confirms with a toast.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class CopyInviteCodeListener implements View.OnLongClickListener {
    private final QrCodeDialog dialog;

    CopyInviteCodeListener(QrCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View view) {
        StringUtils3.copyToClipboard(dialog.context, dialog.group.getInviteCode());
        ToastUtils.showMessage(dialog.context, "邀请码已复制到粘贴板");
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
