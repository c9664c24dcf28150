/*
 * Handles the response to ResourceManager.saveResource in the background. It parses a
 * SubscribeResult and, for a logged-in user, stores the returned folder and resource locally
 * through ensureSaved. It then posts a reload to the manager's static handler and passes the
 * result to the SaveCallback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class SubscribeCompleteListener implements DataLoadThread.OnCompleteListener {
    SubscribeCompleteListener(ResourceManager mgr, ResourceManager.SaveCallback cb) {
        manager = mgr;
        callback = cb;
    }

    final ResourceManager.SaveCallback callback;
    final ResourceManager manager;

    public void onCompleteInBackground(Context ctx, boolean isSystemCache, int ver, Result result) {
        DataParser.parseObject(ctx, result, SubscribeResult.class);
        if (result.getStatus() == 1) {
            SubscribeResult sr = (SubscribeResult) result.getData();
            Resource folder = sr.getFolder();
            // A user who is logged out returns here before the reload and before onComplete, so
            // the callback gets no result in that case.
            if (!SessionManager.getInstance(ctx).isLoggedIn()) {
                return;
            }
            UserInfo currentUser = SessionManager.getInstance(ctx).getCurrentUser();
            if (folder != null) {
                manager.ensureSaved(ctx, currentUser, folder);
            }
            Resource r = sr.getSourceVo();
            if (r != null) {
                manager.ensureSaved(ctx, currentUser, r);
            }
        }
        ResourceManager.handler.post(new RefreshRunnable(this, ctx));
        if (callback != null) {
            callback.onComplete(result);
        }
    }
}
