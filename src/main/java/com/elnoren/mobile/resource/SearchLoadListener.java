/*
 * Receives the folder loads that SearchResourceFragment.loadResources requests. It shows the wait
 * view when loading begins, then replaces the fragment's full list with the loaded folders and
 * refreshes the adapter. It then either shows the empty tip or reruns the filter for a keyword
 * that is already set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import java.util.List;

class SearchLoadListener implements ResourceManager3.FolderListener2 {
    final SearchResourceFragment fragment;

    SearchLoadListener(SearchResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepare() {
        if (!fragment.isFinishing()) {
            fragment.waitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFoldersLoaded(List<Resource> folders, boolean fromServer) {
        // Once the fragment is finishing, the loaded folders are ignored and no views are touched.
        if (fragment.isFinishing()) {
            return;
        }
        fragment.waitView.setVisibility(View.GONE);
        fragment.allResources.clear();
        fragment.allResources.addAll(folders);
        fragment.subjectAdapter.notifyDataSetChanged();

        if (fragment.allResources.isEmpty()) {
            fragment.tipView.setVisibility(View.VISIBLE);
            fragment.tipView.setText("没有可以检索的专题");
        } else {
            // A keyword taken from the "searchkw" argument is applied here, because
            // filterResources returns early until allResources has data.
            if (fragment.keyword != null) {
                fragment.filterResources();
            }
        }
    }
}
