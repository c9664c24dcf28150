/*
 * Click listener for one Resource row that forwards the tap to the adapter listener's onOpen, and
 * does nothing while the adapter has no listener set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class CourseViewClickListener implements View.OnClickListener {
    final ResCourseAdapter adapter;
    final Resource resource;

    CourseViewClickListener(ResCourseAdapter resCourseAdapter, Resource resource) {
        this.adapter = resCourseAdapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onOpen(this.resource);
        }
    }
}
