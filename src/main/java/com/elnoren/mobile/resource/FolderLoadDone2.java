/*
 * Finishes a folder list load on ResourceManager.mainHandler. It reports the Result to the
 * LoadCallback, clears the manager's loading flag, and starts a reload when forceLoad is set.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

class FolderLoadDone2 implements Runnable {
    final FolderLoadListener parent;
    final Result result;
    final Context context;

    FolderLoadDone2(FolderLoadListener param, Result result, Context context) {
        this.parent = param;
        this.result = result;
        this.context = context;
    }

    @Override
    public void run() {
        // A result for a user other than the manager's current loadingUser is dropped entirely,
        // leaving loading and the listener untouched.
        if (StringUtils3.isEqual(this.parent.user.getId(), this.parent.manager.loadingUser.getId())) {
            // Status 1 counts as success. It sets the static loaded flag and refreshes the viewers
            // before the listener is told; any other status goes straight to the listener as a
            // failure.
            if (this.result.getStatus() == 1) {
                ResourceManager.loaded = true;
                FragmentRegistry.getInstance().refreshViewers(1);
                if (this.parent.listener != null)
                    this.parent.listener.onComplete(true, this.result.getMessage());
            } else if (this.parent.listener != null) {
                this.parent.listener.onComplete(false, this.result.getMessage());
            }
            this.parent.manager.loading = false;
            if (this.parent.manager.forceLoad)
                ResourceManager.getInstance(this.context).reload(this.context);
        }
    }
}
