/*
 * Long-click handler that copies the dialog profile's invite code to the clipboard and shows a
 * fixed confirmation toast.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class InviteCodeLongClickListener implements View.OnLongClickListener {
    final InviteCodeDialog dialog;

    InviteCodeLongClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View paramView) {
        StringUtils3.copyToClipboard(this.dialog.context, this.dialog.profile.getInviteCode());
        ToastUtils.showMessage(this.dialog.context, "\u9080\u8bf7\u7801\u5df2\u590d\u5236\u5230\u7c98\u8d34\u677f");
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
