/*
 * Appends the list carried in a TDataList result to the activity's flowerList and redraws the
 * adapter. Each nesting level is null-checked, and nothing happens once the activity is destroyed.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class MemberListLoadTask extends AsyncTaskBase {
    final ConversationGroupDetailActivity activity;

    MemberListLoadTask(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!CommonUtils2.isActivityDestroyed(activity) && result != null) {
            TDataList tDataList = (TDataList) result;
            if (tDataList.getData() != null) {
                TList tList = tDataList.getData();
                if (tList.getList() != null) {
                    // Items are appended rather than replaced, so repeated results accumulate.
                    activity.flowerList.addAll(tList.getList());
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
