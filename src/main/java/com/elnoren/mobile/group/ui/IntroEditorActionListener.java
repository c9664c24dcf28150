/*
 * Editor action handler that returns CommonUtils.isFastClick(). The action is consumed only when
 * that returns true, and otherwise the field's default handling runs.
 */
package com.elnoren.mobile.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class IntroEditorActionListener implements TextView.OnEditorActionListener {
    final GroupProfileEditorActivity activity;
    IntroEditorActionListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
