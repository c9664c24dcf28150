/*
 * Opens the detail screen for a tapped search result. It sends the RemindBean at that row as a
 * Parcelable under the key "remind", the same key the reminder box uses.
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
class ReminderSearchItemClickListener implements AdapterView.OnItemClickListener {
    final ReminderSearchActivity activity;

    ReminderSearchItemClickListener(ReminderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 显示详情
        Intent intent = new Intent(activity,RemindDetailActivity.class);
        Bundle bundle =new Bundle();
        // Row i indexes results, which search fills before any rows are shown.
        bundle.putParcelable("remind",(Parcelable) activity.results.get(i));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
