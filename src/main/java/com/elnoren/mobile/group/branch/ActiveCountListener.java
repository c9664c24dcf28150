/*
 * Handles completion of the active-count request: on success it parses the payload into
 * GroupManager.GroupListActiveCount and posts an ActiveCountUpdater to GroupManager.mainHandler.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class ActiveCountListener implements DataLoadThread.OnCompleteListener {
    final GroupManager manager;

    ActiveCountListener(GroupManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean success, int tag, Result r) {
        if (success) {
            Result result = r;
            DataParser.parseObject(context, result, GroupManager.GroupListActiveCount.class);
            // Only a status of 1 schedules the update; other statuses and failed loads leave the
            // cached count untouched by this code.
            if (result.getStatus() == 1) {
                GroupManager.mainHandler.post(new ActiveCountUpdater(this, result));
            }
        }
    }
}
