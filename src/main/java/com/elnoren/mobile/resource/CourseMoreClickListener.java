/*
 * Click listener for one Resource row that forwards the tap to the adapter listener's onStick, and
 * does nothing while the adapter has no listener set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class CourseMoreClickListener implements View.OnClickListener {
    final ResCourseAdapter adapter;
    final Resource resource;

    CourseMoreClickListener(ResCourseAdapter resCourseAdapter, Resource resource) {
        this.adapter = resCourseAdapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onStick(this.resource);
        }
    }
}
