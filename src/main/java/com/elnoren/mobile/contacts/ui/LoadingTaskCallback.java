/*
 * Loading callback for AttentionMemberFragment. loadingView is shown before the task. If the
 * activity is still alive afterwards, it is hidden again before refreshList rebuilds the list;
 * otherwise nothing is touched.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

final class LoadingTaskCallback extends AsyncTaskBase
{
    final AttentionMemberFragment host;

    LoadingTaskCallback(AttentionMemberFragment contactslistfragment)
    {
        host = contactslistfragment;
    }

    public void onPostExecute(Object obj)
    {
        if(!CommonUtils2.isActivityDestroyed(host.activity))
        {
            host.loadingView.setVisibility(View.GONE);
            host.refreshList();
        }
    }

    public void onPreExecute()
    {
        host.loadingView.setVisibility(View.VISIBLE);
    }
}
