/*
 * ChangeListener for ResourceFragment. onLoadStart marks the fragment as loading. onLoadEnd reruns
 * the search in single mode; otherwise it reloads the current folder and, in folder view, starts a
 * forced load when the fragment is not loading and the manager is not loaded.
 */
package com.elnoren.mobile.resource;

class ResourceSyncListener implements ResourceManager.ChangeListener {
    ResourceSyncListener(ResourceFragment f) {
        activity = f;
    }

    final ResourceFragment activity;

    public void onLoadStart() {
        activity.loading = true;
    }

    public void onLoadEnd() {
        if (!activity.isFinishing()) {
            if (activity.isSingleMode()) {
                activity.collectAllResources();
                activity.search(activity.keyword);
            } else {
                activity.loadFolderContents(activity.currentResource);
                if (activity.isFolderView() && !activity.loading
                        && !ResourceManager.getInstance(activity.getContext()).isLoaded()) {
                    ResourceManager.getInstance(activity.getContext()).load(activity.getContext(),
                            activity.resourceChangeListener);
                }
            }
        }
    }
}
