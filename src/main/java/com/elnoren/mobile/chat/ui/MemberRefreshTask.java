/*
 * Rebuilds the member list once a background step finishes, then marks members as loaded; both are
 * skipped if the activity is destroyed.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class MemberRefreshTask extends AsyncTaskBase {

    final CourseGroupDetailFragment fragment;

    MemberRefreshTask(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onPostExecute(final Object result) {
        if (!CommonUtils2.isActivityDestroyed(fragment.activity)) {
            // The list is refreshed before the flag is set, so code that reads membersLoaded sees
            // it only after the refresh has run.
            fragment.refreshMemberList(false);
            fragment.membersLoaded = true;
        }
    }
}
