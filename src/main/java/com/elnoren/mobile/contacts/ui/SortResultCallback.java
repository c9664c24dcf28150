/*
 * Completes the group reorder that FriendSortFragment starts through ContactManager.reorderGroups.
 * loadingView is shown before the request and hidden after it. Every outcome closes the activity,
 * whether the result is null, 1 or a failure. A failure first toasts the server message or a
 * built-in fallback.
 */
package com.elnoren.mobile.contacts.ui;

import android.text.TextUtils;
import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class SortResultCallback implements TaskCallback
{

    final FriendSortFragment fragment;

    SortResultCallback(FriendSortFragment friendsortfragment)
    {
        fragment = friendsortfragment;
    }

    public void onPostExecute(Object obj)
    {
        fragment.loadingView.setVisibility(View.GONE);
        if(obj == null)
        {
            fragment.activity.finish();
        } else
        {
            TData tdata = (TData)obj;
            if(tdata.getResult() == 1)
            {
                fragment.activity.finish();
            } else
            {
                ToastUtils.showText(fragment.activity, TextUtils.isEmpty(tdata.getErrorMsg()) ? "排序失败!" : tdata.getErrorMsg());
                fragment.activity.finish();
            }
        }
    }

    public void onPreExecute()
    {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    public void onUpdateProgress(Object obj)
    {
    }
}
