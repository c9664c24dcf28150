/*
 * Posted to the fragment's handler by LogResourceLoader; it replaces subscribedResources with the
 * decoded log resources, shows a tip when none remain, or reruns the current search.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import java.util.List;

class ListUpdater implements Runnable {
    final LogResourceLoader parent;
    final List logs;
    ListUpdater(LogResourceLoader resourceLoader, List list) {
        parent = resourceLoader;
        logs = list;
    }

    @Override
    public void run() {
        // Skipped when the fragment is detached, because the result can arrive after the user has
        // left.
        if (parent.fragment.isAdded()) {
            parent.fragment.subscribedResources.clear();
            parent.fragment.subscribedResources.addAll(logs);
            if (parent.fragment.subscribedResources.isEmpty()) {
                parent.fragment.tipView.setText("没有可以检索的内容");
                parent.fragment.tipView.setVisibility(View.VISIBLE);
            } else {
                if (parent.fragment.searchKeyword != null) {
                    parent.fragment.performSearch();
                }
            }
        }
    }
}
