/*
 * Base for load listeners that keeps a Context and offers isContextValid, so subclasses can tell
 * when their screen is gone; subclasses implement the four load notifications, each given the
 * GroupManager.LoadMode.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Context;

public abstract class LoadCallback {
    private Context context;

    public LoadCallback(Context context) {
        this.context = context;
    }

    /**
     * A null context is invalid, a finishing Activity is invalid, and any other context counts as
     * valid.
     */
    public boolean isContextValid() {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }

    protected abstract void onLoadSuccess(GroupManager.LoadMode mode);
    protected abstract void onLoadFailure(GroupManager.LoadMode mode, String message);

    protected abstract void onLoadStart(GroupManager.LoadMode mode);
    protected abstract void onLoadError(GroupManager.LoadMode mode, String message);
}
