/*
 * Opens StudentCourseKnowledgeActivity when the course card is tapped, passing the Clazz built by
 * the host's toClazz, the knowledge id and the course's origin. If the host context is an
 * Activity, the screen starts for a result with request code 17671, so that Activity's
 * onActivityResult receives the reply. Any other context starts it without a result.
 */
package com.elnoren.mobile.fanya;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.model.AttCourse;

class CourseImageClickListener implements View.OnClickListener {
    final CourseAttachmentView host;
    final AttCourse course;

    CourseImageClickListener(CourseAttachmentView host, AttCourse course) {
        this.host = host;
        this.course = course;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.host.context, StudentCourseKnowledgeActivity.class);
        intent.putExtra("clazz", (Parcelable) this.host.toClazz(this.course.getforwardCourse()));
        intent.putExtra("knowledgeId", course.getKnowledgeId());
        intent.putExtra("from", this.course.getComeFrom());
        if (this.host.context instanceof Activity) {
            Activity activity = (Activity) this.host.context;
            activity.startActivityForResult(intent, 17671);
        } else {
            this.host.context.startActivity(intent);
        }
    }
}
