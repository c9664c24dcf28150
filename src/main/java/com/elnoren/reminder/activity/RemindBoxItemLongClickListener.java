/*
 * Long-press handler for reminder box rows that returns false, so the long press is not consumed
 * and other handling can still run.
 */
package com.elnoren.reminder.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 事件监听器
 */
class RemindBoxItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RemindBoxActivity activity;

    RemindBoxItemLongClickListener(RemindBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        return false;
    }
}
