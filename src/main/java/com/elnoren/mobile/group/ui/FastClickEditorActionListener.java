/*
 * Editor action listener for a GroupProfileHeader field that returns CommonUtils.isFastClick(); a
 * true result marks the action as handled, so the TextView skips its default action.
 */
package com.elnoren.mobile.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class FastClickEditorActionListener implements TextView.OnEditorActionListener {
    final GroupProfileHeader owner;
    FastClickEditorActionListener(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int i, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
