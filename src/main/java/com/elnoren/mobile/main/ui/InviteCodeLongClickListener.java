/*
 * Long-click handler on the invite code text. It copies the profile's invite code to the clipboard
 * and shows a long toast.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class InviteCodeLongClickListener implements View.OnLongClickListener{
    final QrCodeView owner;

    InviteCodeLongClickListener(QrCodeView owner){
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        StringUtils3.copyToClipboard(owner.context, owner.userProfile.getInviteCode());
        ToastUtils.showLong(owner.context, "邀请码已复制到粘贴板");
        // Returning true marks the long click as consumed.
        return true;
    }
}
