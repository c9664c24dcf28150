/*
 * Background task for CreateConversationFolderActivity that shows the loading view while it runs.
 * On a TData result of 1 it saves the returned folder through the activity's folder manager and
 * closes the activity. On any other result the activity stays open and the error text is shown.
 */
package com.elnoren.mobile.chat.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.task.AsyncTaskBase;

class CreateConversationFolderTask extends AsyncTaskBase {
    final CreateConversationFolderActivity activity;

    CreateConversationFolderTask(CreateConversationFolderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        // Stops before touching any view when the activity is already destroyed, so the loading
        // view is left as it was.
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }

        activity.loadingView.setVisibility(View.GONE);
        TData data = (TData) result;
        if (data.getResult() == 1) {
            activity.folderManager.saveFolder((ConversationFolder) data.getData());
            activity.finish();
        } else {
            String message = data.getErrorMsg();
            // An empty server message falls back to the generic unknown-error string, so the toast
            // is never blank.
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.message_unknown_error);
            }
            ToastUtils.showText(activity, message);
        }
    }

}
