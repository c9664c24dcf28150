/*
 * Switches the reminder box between its two tabs: the checked button sets happenFlag, all adapter
 * items are closed, and the list reloads with that flag.
 */
package com.elnoren.reminder.activity;

import android.widget.RadioGroup;

import com.elnoren.reminder.R;

/**
 * 选项监听器
 */
class RemindBoxCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RemindBoxActivity activity;

    RemindBoxCheckedChangeListener(RemindBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // 设置 Flag
        if(i == R.id.rb_unhappen){
            // rb_unhappen maps to 0 and rb_past to 1; any other id keeps the previous flag, so the
            // reload repeats the current tab.
            activity.happenFlag = 0;
        }else if(i == R.id.rb_past){
            activity.happenFlag = 1;
        }
        // 刷新界面
        activity.remindAdapter.closeAllItems();
        activity.loadReminders(activity.happenFlag);
    }
}
