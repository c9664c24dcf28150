/*
 * Task callback for the cancel-client request: it records the returned integer status under
 * KEY_CANCEL_CLIENT_STATE and then passes the same result to the caller's callback.
 */
package com.elnoren.mobile.push;

import android.content.Context;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;

class CancelClientCallback extends AsyncTaskBase {

    final PushManager manager;
    final Context context;
    final TaskCallback callback;

    CancelClientCallback(PushManager manager, Context context, TaskCallback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object result) {
        Integer status = (Integer) result;
        // The status is written before the caller's callback runs, so that callback can already
        // read it through isCancelClientEnabled.
        PushPrefs.putInt(context, PushPrefs.KEY_CANCEL_CLIENT_STATE, status);
        callback.onPostExecute(result);
    }

}
