/*
 * Editor-action listener for PersonalSettingActivity that reports the action as handled while the
 * shared fast-click debounce is active, so the default handling runs only for spaced-out actions.
 */
package com.elnoren.mobile.main.branch;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class EditorActionFastClickGuard
        implements TextView.OnEditorActionListener {

    final PersonalSettingActivity activity;

    EditorActionFastClickGuard(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return CommonUtils.isFastClick();
    }
}
