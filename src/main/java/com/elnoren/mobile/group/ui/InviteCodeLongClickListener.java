/*
 * On a long press, copies the group's invite code to the clipboard and shows a confirmation toast;
 * returning true marks the long press as consumed.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class InviteCodeLongClickListener implements View.OnLongClickListener {
    final GroupProfileHeader owner;
    InviteCodeLongClickListener(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        StringUtils3.copyToClipboard(owner.context, owner.group.getInviteCode());
        ToastUtils.showText(owner.context, "邀请码已复制到粘贴板");
        return true;
    }
}
