/*
 * Finishes a stick or unstick request on the loader's handler. It first drops the matching cataid
 * and key entry from ResourceAddLoader.resources so the same resource can be requested again. Only
 * if the signed-in user is still the one who made the request does it update the in-memory tree on
 * success and report to the callback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import java.util.Iterator;

class AddResultRunnable implements Runnable {
    AddResultRunnable(AddCompleteListener l, Context c, Result r) {
        parent = l;
        context = c;
        result = r;
    }

    final AddCompleteListener parent;
    final Context context;
    final Result result;

    public void run() {
        Iterator it = parent.owner.resources.iterator();
        while (it.hasNext()) {
            Resource r = (Resource) it.next();
            if (StringUtils3.isEqual(r.getCataid(), parent.resource.getCataid())
                    && StringUtils3.isEqual(r.getKey(), parent.resource.getKey())) {
                it.remove();
                break;
            }
        }
        // A user switch while the request was in flight skips both the tree update and the
        // callback, but the pending entry has already been removed above.
        if (!StringUtils3.isEqual(SessionManager.getInstance(context).getCurrentUser().getId(),
                parent.userId)) {
            return;
        }
        if (result.getStatus() == 1) {
            ResourceManager.getInstance(context).updateResource(parent.resource,
                    new TopsignUpdater(this));
        }
        if (parent.callback != null) {
            parent.callback.onResourceAdded(result.getStatus() == 1, result.getMessage(),
                    parent.userId, parent.resource, parent.type);
        }
    }
}
