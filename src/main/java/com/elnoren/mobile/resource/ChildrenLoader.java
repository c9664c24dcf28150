/*
 * Holds one process-wide ChildrenLoadCallback in a singleton. Every setter (setCallback,
 * setListener, addListener, setChildrenLoadListener) replaces the single stored callback, and both
 * getters return that same field.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

import java.util.List;

public class ChildrenLoader {

    /**
     * Receivers get either a flat list of resources, or a children list tagged with the aid and
     * tid strings supplied by the caller.
     */
    public interface ChildrenLoadCallback {
        void onResourcesLoaded(List<Resource> resources);
        void onChildrenLoaded(List<ChildrenBean> childrenList, String aid, String tid);
    }

    private ChildrenLoadCallback callback;

    /**
     * Created eagerly when the class loads, so getInstance returns this object on its first call.
     */
    private static ChildrenLoader instance = new ChildrenLoader();

    private ChildrenLoader() {
    }

    public static synchronized ChildrenLoader getInstance() {
        if (instance == null) {
            synchronized (ChildrenLoader.class) {
                if (instance == null) {
                    instance = new ChildrenLoader();
                }
            }
        }
        return instance;
    }

    public ChildrenLoadCallback getCallback() {
        return callback;
    }

    public void setCallback(ChildrenLoadCallback callback) {
        this.callback = callback;
    }

    public ChildrenLoadCallback getListener() {
        return callback;
    }

    public void setListener(ChildrenLoadCallback callback) {
        setCallback(callback);
    }

    /**
     * Despite the name, this replaces the previous callback, because only one callback is held at
     * a time.
     */
    public void addListener(ChildrenLoadCallback callback) {
        setCallback(callback);
    }

    public void setChildrenLoadListener(ChildrenLoadCallback callback) {
        setCallback(callback);
    }
}
