/*
 * Shows AttentionMemberFragment's loading view before a task. When the task ends, it sets fetched
 * and refreshes the list, unless the activity is destroyed or the fragment is detached.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class ShowLoadingTask extends AsyncTaskBase {

    final AttentionMemberFragment fragment;

    ShowLoadingTask(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (!CommonUtils2.isActivityDestroyed(fragment.activity) && fragment.getActivity() != null)
        {
            fragment.fetched = true;
            fragment.listView.isRefreshing();
            fragment.refreshList();
        }
    }

    @Override
    public void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }
}
