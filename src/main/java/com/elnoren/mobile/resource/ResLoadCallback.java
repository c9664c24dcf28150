/*
 * Folder listener that ResSubjectFragment registers with ResourceManager3. onPrepare shows the
 * loading view. onFoldersLoaded hides it, rebuilds the fragment's list from the folders, and, when
 * refresh is true, asks for a further load.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

class ResLoadCallback implements ResourceManager3.FolderListener2 {

    final ResSubjectFragment fragment;

    ResLoadCallback(ResSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepare() {
        // Both callbacks are skipped once the fragment is finishing or before its views exist,
        // since loadingView is set only in initViews.
        if (!fragment.isFinishing() && (fragment.loadingView != null)) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFoldersLoaded(List<Resource> folders, boolean refresh) {
        if (!fragment.isFinishing() && (fragment.loadingView != null)) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.loadResources(folders);
            if (refresh) {
                fragment.reloadResources();
            }
        }

    }
}
