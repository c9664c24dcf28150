/*
 * Editor action listener that returns CommonUtils.isFastClick(); when that is true the action
 * counts as consumed and the TextView's default handling does not run.
 */
package com.elnoren.mobile.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class FastClickEditorActionListenerB implements TextView.OnEditorActionListener {
    final GroupProfileHeader owner;
    FastClickEditorActionListenerB(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int i, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
