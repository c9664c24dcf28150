/*
 * Receives the background completion of a stick or unstick request started by
 * ResourceAddLoader.addResource. It parses the result status, writes the new top sign into
 * ResourceDao when the server accepted it, and then posts an AddResultRunnable to the loader's
 * handler, which finishes the work there.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;

class AddCompleteListener implements DataLoadThread.OnCompleteListener {
    AddCompleteListener(ResourceAddLoader o, String s, Resource r, int i, ResourceAddLoader.AddCallback c) {
        owner = o;
        userId = s;
        resource = r;
        type = i;
        callback = c;
    }

    final ResourceAddLoader owner;
    final String userId;
    final Resource resource;
    /**
     * The operation passed to addResource: 0 selected the unstick URL and any other value the
     * stick URL. The same value is stored as the top sign.
     */
    final int type;
    final ResourceAddLoader.AddCallback callback;

    public void onCompleteInBackground(Context context, boolean isSystemCache, int ver, Result result) {
        DataParser.parseResultStatus(context, result);

        // The local top sign is written only when the server accepted the change.
        if (result.getStatus() == 1) {
            ResourceDao.getInstance(context).updateTopSign(userId, resource.getCataid(), resource.getKey(), type);
        }

        owner.handler.post(new AddResultRunnable(this, context, result));
    }
}
