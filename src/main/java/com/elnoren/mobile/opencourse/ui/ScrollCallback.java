/*
 * Slide-animation listener: on each margin change, places the row after the first visible one at
 * that margin from the list top.
 */
package com.elnoren.mobile.opencourse.ui;

import com.elnoren.mobile.util.SlideAnimation;

class ScrollCallback implements SlideAnimation.MarginListener {
    final OpenCourseVideoAdapter adapter;

    ScrollCallback(OpenCourseVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMarginChanged(int margin) {
        adapter.listView.setSelectionFromTop(adapter.listView.getFirstVisiblePosition() + 1, margin);
    }
}
