/*
 * Task callback that reacts to the number of unsynced notes by either showing a sync banner or
 * syncing straight away. Only onPostExecute acts, and its result is cast to Integer when it is not
 * null.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskCallback;

class UnsyncedCountCallback implements TaskCallback {
    final DynamicListFragment owner;

    UnsyncedCountCallback(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        if (result != null) {
            int count = ((Integer) result).intValue();
            // More than 20 shows the blue banner asking the user to tap to sync, with the count
            // capped at 99+ in the text; 1 to 20 syncs at once and hides the banner. Example: 150
            // shows 99+, 35 shows 35, and 7 syncs now.
            if (count > 0) {
                if (count > 20) {
                    this.owner.syncIconView.setImageResource(R.drawable.icon_note_update);
                    if (count > 99) {
                        this.owner.syncNoticeView.setText("您有99+条笔记未同步，点击同步");
                    } else {
                        this.owner.syncNoticeView.setText("您有" + count + "条笔记未同步，点击同步");
                    }

                    this.owner.syncNoticeView.setTextColor(this.owner.activity.getResources().getColor(R.color.blue_0099ff));
                    this.owner.updateHeaderView.setVisibility(View.VISIBLE);
                } else if (count <= 20) {
                    this.owner.noteSyncManager.syncNow();
                    this.owner.updateHeaderView.setVisibility(View.GONE);
                }
            } else if (count < 0) {
                // A negative count hides the banner; a count of zero leaves it as it was.
                this.owner.updateHeaderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
