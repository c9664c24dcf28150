/*
 * Result callback for a favorite request made by CloudFileFavoriteTask. Every result broadcasts a
 * refresh through MyAndFriendsSubDataFragment. A success also switches the task's activity to the
 * collected state: its subscribe text changes, turns grey and stops responding to taps.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;
import android.graphics.Color;

import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

    class CollectResultListener implements ResourceManager.ResourceLoadCallback {
        final CloudFileFavoriteTask task;

        CollectResultListener(CloudFileFavoriteTask task) {
            super();
            this.task = task;
        }

        /**
         * Nothing is shown when the request starts; feedback comes only from onResult.
         */
        public void onStart() {
        }

        public void onResult(Context context, boolean succeed, String result) {
            MyAndFriendsSubDataFragment.broadcastRefresh(context);
            // The broadcast is always sent, but the views are touched only after a successful
            // favorite while the activity is still alive.
            if (succeed && !CommonUtils2.isActivityDestroyed(task.activity)) {
                ToastUtils.show(task.activity, "收藏成功");
                task.activity.subscribeText.setText(task.activity.getString(R.string.cloud_described));
                task.activity.subscribeText.setTextColor(Color.parseColor("#aaaaaa"));
                // With the click listener removed, tapping the text does nothing more once the
                // file is collected.
                task.activity.subscribeText.setOnClickListener(null);
            }
        }
    }
