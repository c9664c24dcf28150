/*
 * Receives the background completion of a control-list load and, on success, parses then persists
 * the result through the owning ResourceManager.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.Result;

class ControlLoadListener implements DataLoadThread.OnCompleteListener {
    final ResourceManager owner;
    final ResourceManager.BooleanCallback callback;

    ControlLoadListener(ResourceManager owner, ResourceManager.BooleanCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean success, int i, Result result) {
        if (success) {
            owner.parseControlList(result);
            owner.saveControlList(context, result);
        }
        // Posted even on failure, so the loading flag is cleared and the callback runs through the
        // main handler.
        ResourceManager.mainHandler.post(new ControlNotifyTask(this, result));
    }
}
