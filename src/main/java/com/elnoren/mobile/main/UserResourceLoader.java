/*
 * Loads the user's root resource folder through ResourceManager and reports it through a
 * ResultCallback. The constructor registers a change observer, and start requests the root folder
 * once. UserResourceListener handles the result, and UserResourceChangeListener triggers reloads.
 * stop removes the observer.
 */
package com.elnoren.mobile.main;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceManager.ResourceObserver;
import com.elnoren.mobile.resource.ResourceManager.RootLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class UserResourceLoader {
    List<Resource> resources = new ArrayList<Resource>();
    boolean loadFailed = false;
    boolean loading = false;
    private ResourceObserver changeObserver = new UserResourceChangeListener(this);
    private Context context;
    ResultCallback<Resource> callback;
    private RootLoadCallback updateListener;

    public UserResourceLoader(ResultCallback<Resource> callback, Context context) {
        // The context is kept as passed, unlike the other loaders in this package, which keep the
        // application context.
        this.context = context;
        this.callback = callback;
        ResourceManager.getInstance().addObserver(changeObserver);
        updateListener = new UserResourceListener(this);
    }

    public void start() {
        // Repeated start calls are ignored until a result arrives and clears loading.
        if (!loading) {
            loading = true;
            registerUpdates();
        }
    }

    final void unregisterAll() {
        ResourceManager.getInstance().addObserver(changeObserver);
        // Besides registering the observer, this asks ResourceManager to sync subjects using the
        // stored context.
        ResourceManager.getInstance().syncSubjects(context);
    }

    final void registerUpdates() {
        ResourceManager.getInstance().loadRootFolder(context, updateListener);
    }

    public void stop() {
        ResourceManager.getInstance().removeObserver(changeObserver);
    }
}
