/*
 * Shows the loading view while folders are fetched. Then it builds a fresh resource tree from the
 * loaded subjects and tells the activity which folder to display. The success flag is not read, so
 * the tree is built from whatever list arrives.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.util.StringUtils3;

import java.util.List;

class SubjectLoadListener implements ResourceManager3.FolderListener2 {
    final SubjectListEditorActivity activity;

    SubjectLoadListener(SubjectListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFoldersLoaded(List<Resource> subjects, boolean success) {
        if (!activity.isFinishing()) {
            activity.loadingView.setVisibility(View.GONE);

            // A new root is created on every load, so each result replaces the previous tree.
            Resource rootResource = ResourceManager3.createRootResource();
            ResourceManager3.buildResourceTree(rootResource, subjects);
            if (activity.isMoveMode()) {
                // In move mode the root is inserted as its own first child, so it appears as the
                // first entry of its own list.
                rootResource.getSubResource().add(0, rootResource);
            }

            Resource targetResource = rootResource;
            // In edit mode with a non-empty folderKey, the folder found by that key and the fixed
            // id is shown; if none matches, the root is shown instead.
            if (activity.isEditMode() && !StringUtils3.isEmpty(activity.folderKey)) {
                Resource mainResource = ResourceManager3.findResource(rootResource, "100000017", activity.folderKey);
                if (mainResource != null) {
                    targetResource = mainResource;
                }
            }

            activity.showFolder(targetResource);
        }
    }
}
