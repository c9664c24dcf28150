/*
 * Opens the course group detail screen in a container activity, passing the static courseInfo, and
 * starts it for a result with request code 65316.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.app.ActivityLauncher;

class CourseInfoClickListener implements View.OnClickListener {
    final CourseChatActivity activity;

    CourseInfoClickListener(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CourseGroupDetailFragment.class);
        intent.putExtra("courseInfo", CourseChatActivity.courseInfo);
        ActivityLauncher.startContainerActivityForResult(activity, intent, 65316);
    }
}
