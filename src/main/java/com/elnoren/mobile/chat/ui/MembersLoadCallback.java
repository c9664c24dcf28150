/*
 * Runs after missing persons are fetched. If the activity is still alive, it reloads the
 * fragment's member list with the current keyword so the reload can use the fetched records.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class MembersLoadCallback extends AsyncTaskBase {
    final GroupMemberPickerFragment fragment;

    MembersLoadCallback(GroupMemberPickerFragment owner) {
        fragment = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            fragment.loadMembers(fragment.keyword);
        }
    }
}
