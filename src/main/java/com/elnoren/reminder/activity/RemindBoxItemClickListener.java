/*
 * Opens the detail screen for a tapped reminder in the reminder box.
 */
package com.elnoren.reminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

/**
 * 事件监听器
 */
class RemindBoxItemClickListener implements AdapterView.OnItemClickListener {
    final RemindBoxActivity activity;

    RemindBoxItemClickListener(RemindBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 点击提醒项，查看
        Intent intent = new Intent(activity,RemindDetailActivity.class);
        Bundle bundle =new Bundle();
        // The reminder at row i is sent as a Parcelable under the key "remind"; the cast needs the
        // list entries to be Parcelable, and row i must match the index in reminders.
        bundle.putParcelable("remind",(Parcelable) activity.reminders.get(i));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
