/*
 * A long press on a list row opens the fragment's course list editor for that row's Resource;
 * returning true marks the press as handled, so no plain click follows.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;

class ResourceLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyCourseFragment host;

    ResourceLongClickListener(MyCourseFragment myCourseFragment) {
        this.host = myCourseFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.host.openCourseListEditor((Resource) adapterView.getItemAtPosition(i));
        return true;
    }
}
