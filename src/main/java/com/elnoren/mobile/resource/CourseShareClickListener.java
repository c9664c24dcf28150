/*
 * Click listener for one Resource row that forwards the tap to the adapter listener's onMove, and
 * does nothing while the adapter has no listener set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class CourseShareClickListener implements View.OnClickListener {
    final ResCourseAdapter adapter;
    final Resource resource;

    CourseShareClickListener(ResCourseAdapter resCourseAdapter, Resource resource) {
        this.adapter = resCourseAdapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onMove(this.resource);
        }
    }
}
