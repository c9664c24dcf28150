/*
 * Editor-action listener for PersonalSettingActivity that consumes the action when it comes too
 * soon after a previous click, and otherwise leaves it to the default handling.
 */
package com.elnoren.mobile.main.branch;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;

class EditorActionFastClickFilter
        implements TextView.OnEditorActionListener {

    final PersonalSettingActivity activity;

    EditorActionFastClickFilter(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return CommonUtils.isFastClick();
    }
}
