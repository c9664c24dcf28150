/*
 * Shows the loading view of a MoveConversationFolderActivity before a background request and hides
 * it afterwards. A TData result of 1 closes the activity with RESULT_OK. Any other result leaves
 * the activity open and shows the server's message as a toast, or a generic error text when that
 * message is empty.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class MoveFolderTask extends AsyncTaskBase
{
    final MoveConversationFolderActivity activity;
    
    MoveFolderTask(MoveConversationFolderActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onPreExecute()
    {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    public void onPostExecute(Object result)
    {
        activity.loadingView.setVisibility(View.GONE);
        
        // Assumes the background step returns a TData.
        TData data = (TData) result;
        
        if (data.getResult() == 1)
        {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else
        {
            String message = data.getErrorMsg();
            
            if (TextUtils.isEmpty(message))
                message = activity.getString(R.string.message_unknown_error);
            
            ToastUtils.showToast(activity, message);
        }
    }
}
