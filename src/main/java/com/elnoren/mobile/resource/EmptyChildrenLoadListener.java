/*
 * Implements ChildrenLoader.ChildrenLoadCallback with bodies that do nothing, for callers that
 * must pass a callback but don't need to react to loaded resources or children.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

import java.util.List;

/**
 * No-op children load callback.
 */
public class EmptyChildrenLoadListener implements ChildrenLoader.ChildrenLoadCallback {
    @Override
    public void onResourcesLoaded(List<Resource> resourceList) {
    }

    @Override
    public void onChildrenLoaded(List<ChildrenBean> list, String chapterId, String resId) {

    }
}
