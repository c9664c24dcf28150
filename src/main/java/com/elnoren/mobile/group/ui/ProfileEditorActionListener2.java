/*
 * Answers editor actions from a text field with the result of CommonUtils.isFastClick.
 */
package com.elnoren.mobile.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class ProfileEditorActionListener2 implements TextView.OnEditorActionListener {
    final GroupProfileEditorActivity activity;

    ProfileEditorActionListener2(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the action as consumed and stops the default handling; false lets
        // the field handle it normally.
        return CommonUtils.isFastClick();
    }
}
