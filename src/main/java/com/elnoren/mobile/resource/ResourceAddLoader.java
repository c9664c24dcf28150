/*
 * Sends stick or unstick requests, allowing one request in flight per cataid and key. addResource
 * records the resource in resources and starts a DataLoadThread. AddCompleteListener then persists
 * the result in the background, and AddResultRunnable, posted through handler, removes the entry
 * and notifies the AddCallback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class ResourceAddLoader {
    /**
     * Bound to the looper of the thread that constructs the loader; completion runnables are
     * posted here.
     */
    Handler handler = new Handler();
    List<Resource> resources = new ArrayList<Resource>();

    public interface AddCallback {
        void onResourceAdding(String userId, Resource resource, int opertion);

        void onResourceAdded(boolean successful, String message, String userId, Resource resource, int opertion);
    }

    /**
     * A request whose cataid and key match one still in flight returns at once without any
     * callback. Operation 0 builds the unstick URL and any other value the stick URL.
     * onResourceAdding fires before the thread starts, so it always precedes onResourceAdded.
     */
    public synchronized void addResource(Context context, String userId, Resource resource, int operation, AddCallback callback) {
        for (Resource r : resources) {
            if (StringUtils3.isEqual(r.getCataid(), resource.getCataid()) && StringUtils3.isEqual(r.getKey(), resource.getKey())) {
                return;
            }
        }
        resources.add(resource);
        String apiUrl = operation == 0 ? ApiUrls.cancelStickSubscribeUrl(userId, resource.getKey(), resource.getCataid(), resource.getCfid()) : ApiUrls.stickSubscribeUrl(userId, resource.getKey(), resource.getCataid(), resource.getCfid());
        Bundle p = new Bundle();
        p.putString("apiUrl", apiUrl);
        DataLoadThread dataLoadThread = new DataLoadThread(context, 0, p);
        dataLoadThread.setOnCompleteListener(new AddCompleteListener(this, userId, resource, operation, callback));
        if (callback != null) {
            callback.onResourceAdding(userId, resource, operation);
        }
        dataLoadThread.start();
    }
}
