/*
 * Watches MyCourseManager for the user's courses and reports each loaded list through a
 * ResultCallback. The constructor subscribes a list listener and an error callback straight away,
 * and start triggers the first load. The two listener classes update the shared package-private
 * fields. stop removes both subscriptions.
 */
package com.elnoren.mobile.main;

import android.content.Context;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.MyCourseManager.CourseLoadCallback;
import com.elnoren.mobile.resource.MyCourseManager.CourseLoadListener;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

public class ResourceWatcher {
    List<Resource> resources = new ArrayList<Resource>();
    boolean loadFailed = false;
    Resource currentResource = null;
    boolean loading = false;
    CourseLoadListener resourceListener = new ResourceListListener(this);
    CourseLoadCallback errorListener = new ResourceErrorListener(this);
    private Context context;
    ResultCallback<Resource> callback;

    public ResourceWatcher(Context context, ResultCallback<Resource> callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;

        MyCourseManager.getInstance().addLoadListener(resourceListener);
        MyCourseManager.getInstance().addCourseCallback(errorListener);
    }

    public void start() {
        // loading is cleared only by ResourceListListener, so calling start again before a list
        // arrives does nothing.
        if (!loading) {
            loading = true;
            registerListeners();
        }
    }

    final void registerListeners() {
        MyCourseManager.getInstance().loadMyCourses(context);
    }

    final void unregisterListeners() {
        // Only the list listener is removed; the error callback stays subscribed until stop.
        MyCourseManager.getInstance().removeLoadListener(resourceListener);
    }

    public Resource getCurrentResource() {
        return currentResource;
    }

    public void stop() {
        MyCourseManager.getInstance().removeLoadListener(resourceListener);
        MyCourseManager.getInstance().removeCourseCallback(errorListener);
    }
}
