/*
 * Editor-action handler for the invitation lock switch. It returns CommonUtils.isFastClick(), and
 * Android treats true as the action being consumed.
 */
package com.elnoren.mobile.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class LockAddEditorActionListener implements TextView.OnEditorActionListener {
    final GroupProfileHeader header;

    LockAddEditorActionListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
