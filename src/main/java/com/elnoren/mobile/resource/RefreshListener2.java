/*
 * Completion listener for the control list refresh. On success the Result is parsed into the
 * manager and then saved. Either way RefreshDone is posted, so updatingUser is cleared even after
 * a failed download.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.Result;

class RefreshListener2 implements DataLoadThread.OnCompleteListener {
    final ResourceManager outer;
    final ResourceManager.BooleanCallback listener;

    RefreshListener2(ResourceManager outer, ResourceManager.BooleanCallback param) {
        this.outer = outer;
        this.listener = param;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean success, int code, Result result) {
        if (success) {
            this.outer.parseControlList(result);
            this.outer.saveControlList(context, result);
        }
        ResourceManager.mainHandler.post(new RefreshDone(this, result));
    }
}
