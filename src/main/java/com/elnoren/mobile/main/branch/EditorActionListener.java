/*
 * Answers editor actions on the night-mode switch with CommonUtils.isFastClick(), so the action is
 * reported as consumed exactly when that check is true.
 */
package com.elnoren.mobile.main.branch;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class EditorActionListener implements TextView.OnEditorActionListener {
    final PersonCenterFragment2 fragment;

    EditorActionListener(PersonCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
