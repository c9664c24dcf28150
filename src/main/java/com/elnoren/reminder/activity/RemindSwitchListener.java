/*
 * Shows the time picker zone while the switch is on and removes it from layout (GONE) when off. On
 * every change it also hides the soft keyboard, using the content field's window token.
 */
package com.elnoren.reminder.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

/**
 * 开关状态监听器
 */
class RemindSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final AddRemindActivity activity;

    RemindSwitchListener(AddRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.timePickerZone.setVisibility(b? View.VISIBLE:View.GONE);
        // 隐藏系统键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
    }
}
