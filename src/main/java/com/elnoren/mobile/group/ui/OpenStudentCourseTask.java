/*
 * Fetches the class details for a message's group id and opens the student course screen for it.
 * Before opening, a mirror course applies the current user's domain replacement, and any other
 * course resets all server URLs to null. The screen then starts with the class, its knowledge id
 * and its origin.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.login.SessionManager;

class OpenStudentCourseTask implements Runnable {
    final CommentValudateBean bean;
    final CommentValidateFragment owner;

    OpenStudentCourseTask(CommentValidateFragment commentValidateFragment, CommentValudateBean commentValudateBean) {
        this.owner = commentValidateFragment;
        this.bean = commentValudateBean;
    }

    @Override
    public void run() {
        // The fragment's loading flag is set before the fetch and cleared after it, so a run that
        // starts during another run's fetch returns at once. A null class opens nothing but still
        // clears the flag.
        if (!owner.loading) {
            owner.loading = true;
            Clazz clazz = FanyaApi.getClazzDetail(owner.activity, "" + bean.getGid(), owner.callback, null);
            if (clazz != null) {
                if (clazz.course.isMirror == 1) {
                    SessionManager.getInstance(owner.activity).getCurrentUser().replaceFanYaDomain();
                } else {
                    ServerConfig.setAllUrls(null, null, null, null, null, null);
                }

                Intent courseIntent = new Intent(owner.activity, StudentCourseKnowledgeActivity.class);
                courseIntent.putExtra("clazz", (Parcelable) clazz);
                courseIntent.putExtra("knowledgeId", clazz.knowledgeId);
                courseIntent.putExtra("from", clazz.comeFrom);
                owner.activity.startActivity(courseIntent);
            }
            owner.loading = false;
        }
    }
}
