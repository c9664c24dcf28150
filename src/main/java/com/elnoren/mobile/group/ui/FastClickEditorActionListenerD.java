/*
 * Editor action listener that reports CommonUtils.isFastClick() as its result; a true value
 * consumes the editor action so the TextView does not apply its default behaviour.
 */
package com.elnoren.mobile.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class FastClickEditorActionListenerD
        implements TextView.OnEditorActionListener {
    final GroupProfileHeader owner;
    FastClickEditorActionListenerD(GroupProfileHeader owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int i, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
