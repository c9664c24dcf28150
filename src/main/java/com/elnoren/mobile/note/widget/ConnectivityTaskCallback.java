/*
 * Adapts an AsyncTaskBase to an optional TaskCallback. The pre-execute hook is passed straight
 * through. The result is passed on only while the activity behind the stored context is not
 * destroyed.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.CommonUtils2;

class ConnectivityTaskCallback extends AsyncTaskBase {
    final ForwardTargetPopup itemActions;
    final TaskCallback callback;
    final Context context;

    ConnectivityTaskCallback(ForwardTargetPopup itemActions, TaskCallback callback, Context context) {
        this.itemActions = itemActions;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onPreExecute() {
        // callback may be null, and then both hooks do nothing.
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Skip delivering the result once the context is no longer usable
        if (callback != null && !CommonUtils2.isActivityDestroyed(context)) {
            callback.onPostExecute(result);
        }
    }
}
