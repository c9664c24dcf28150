/*
 * Fetches the class details for a message's group id and opens the teacher course screen with only
 * the class's course. A mirror course first applies the current user's domain replacement, and any
 * other course resets all server URLs to null.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.fanya.ui.TeacherCourseActivity;
import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.login.SessionManager;

class OpenTeacherCourseTask implements Runnable {
    final CommentValudateBean bean;
    final CommentValidateFragment owner;

    OpenTeacherCourseTask(CommentValidateFragment commentValidateFragment, CommentValudateBean commentValudateBean) {
        this.owner = commentValidateFragment;
        this.bean = commentValudateBean;
    }

    @Override
    public void run() {
        // The loading flag makes a run that overlaps another one return without fetching. The flag
        // is cleared after the fetch, whether or not a screen opened.
        if (!owner.loading) {
            owner.loading = true;
            Clazz clazz = FanyaApi.getClazzDetail(owner.activity, "" + bean.getGid(), owner.callback, null);
            if (clazz != null) {
                Course course = clazz.course;
                // A class without a course opens nothing, just as a null class does.
                if (course != null) {
                    Intent courseIntent = new Intent(owner.activity, TeacherCourseActivity.class);
                    if (course.isMirror == 1) {
                        SessionManager.getInstance(owner.activity).getCurrentUser().replaceFanYaDomain();
                    } else {
                        ServerConfig.setAllUrls(null, null, null, null, null, null);
                    }

                    courseIntent.putExtra("course", (Parcelable) course);
                    owner.activity.startActivity(courseIntent);
                }
            }
            owner.loading = false;
        }
    }
}
