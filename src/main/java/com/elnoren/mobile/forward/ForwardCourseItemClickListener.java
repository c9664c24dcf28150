/*
 * Handles taps on the forward course list by opening the resource picker for the tapped item.
 */
package com.elnoren.mobile.forward;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

class ForwardCourseItemClickListener implements AdapterView.OnItemClickListener {
    final ForwardCourseActivity activity;

    ForwardCourseItemClickListener(ForwardCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that CommonUtils.isFastClick reports as too soon after the last one is ignored.
        if (!CommonUtils.isFastClick()) {
            Resource r = (Resource) parent.getItemAtPosition(position);
            Object o = r.getContents();
            if (o instanceof Course) {
                Course course = (Course) o;
                // The tapped Course takes the class list of the entry in activity.courses with the
                // same id. The loop does not stop at a match, so with duplicate ids the last one
                // wins. The resource's own Course object is changed in place.
                for (Course c : activity.courses) {
                    if (StringUtils3.equals(course.id, c.id)) {
                        course.clazzList = c.clazzList;
                    }
                }
                // Courses open the picker in mode 0, and any other content opens it in mode 1.
                activity.showResourcePicker(o, 0);
            } else {
                activity.showResourcePicker(o, 1);
            }
        }
    }
}
