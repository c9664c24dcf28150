/*
 * Task callback for AddPersonGroupMemberActivity's add-member request. It shows the activity's
 * progressBar before the task runs and hides it afterwards. A result of 1 closes the activity with
 * RESULT_OK. Any other result keeps the activity open and toasts the server's error message,
 * falling back to a built-in message.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

final class AddMemberCallback
        implements TaskCallback
{
    final AddPersonGroupMemberActivity activity;

    AddMemberCallback(AddPersonGroupMemberActivity addpersongroupmemberactivity)
    {
        activity = addpersongroupmemberactivity;
    }

    public void onPostExecute(Object obj)
    {
        activity.progressBar.setVisibility(View.GONE);
        // A null result only hides the progress bar: no toast is shown and the activity stays
        // open.
        if(obj != null)
        {
            TDataList tdatalist = (TDataList)obj;
            if(tdatalist.getResult() == 1)
            {
                // RESULT_OK tells the caller that members were added.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else
            {
                String s = tdatalist.getErrorMsg();
                if(StringUtils3.isEmpty(s))
                {
                    s = tdatalist.getErrorMsg();
                }
                if(StringUtils3.isEmpty(s))
                {
                    s = "\u62B1\u6B49\uFF0C\u6DFB\u52A0\u4E2A\u4EBA\u5931\u8D25~~(>_<)~~\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5";
                }
                ToastUtils.showText(activity, s);
            }
        }
    }

    public void onPreExecute()
    {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    public void onUpdateProgress(Object obj)
    {
    }
}
