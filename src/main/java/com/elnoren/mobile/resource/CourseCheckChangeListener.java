/*
 * Check-box listener bound to one Resource row; each check or uncheck is forwarded with its new
 * state to the adapter's selector, so selection tracking stays in the adapter.
 */
package com.elnoren.mobile.resource;

import android.widget.CompoundButton;

class CourseCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ResCourseAdapter adapter;
    final Resource resource;

    CourseCheckChangeListener(ResCourseAdapter resCourseAdapter, Resource resource) {
        this.adapter = resCourseAdapter;
        this.resource = resource;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.adapter.selector.onSelectChanged(isChecked, this.resource);
    }
}
