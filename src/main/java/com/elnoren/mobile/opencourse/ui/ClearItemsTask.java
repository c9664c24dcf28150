/*
 * Empties the adapter's three parallel lists together so their sizes stay equal, then refreshes
 * the list.
 */
package com.elnoren.mobile.opencourse.ui;

class ClearItemsTask implements Runnable {
    final OpenCourseVideoAdapter adapter;

    ClearItemsTask(OpenCourseVideoAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        adapter.items.clear();
        adapter.showFooter.clear();
        adapter.currentItems.clear();
        adapter.notifyDataSetChanged();
    }
}
