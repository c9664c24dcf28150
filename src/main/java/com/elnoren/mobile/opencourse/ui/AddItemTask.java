/*
 * Appends one course entry to the adapter's three parallel lists, with its footer closed and its
 * flipper on page 0, then refreshes the list.
 */
package com.elnoren.mobile.opencourse.ui;

import com.elnoren.mobile.opencourse.OpenCourseRecommendInfo;

class AddItemTask implements Runnable {
    final OpenCourseVideoAdapter adapter;
    final OpenCourseRecommendInfo info;

    AddItemTask(OpenCourseVideoAdapter adapter, OpenCourseRecommendInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    public void run() {
        adapter.items.add(info);
        adapter.showFooter.add(false);
        adapter.currentItems.add(0);
        adapter.notifyDataSetChanged();
    }
}
