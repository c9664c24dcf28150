/*
 * Opens HomeworkStudentsActivity for CLIENT_TEACHER_OPEN_COMPLETE_PROCESS, copying course, class,
 * knowledge and job ids and the student total from the page's JSON into intent extras.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.fanya.ui.HomeworkStudentsActivity;
import com.gartetor.ui.WebClient;

import org.json.JSONObject;

/**
 * 教师端打开学习完成情况页指令
 */

public class CompleteProcessProtocol extends BaseJsProtocalExecutor {
    public CompleteProcessProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_TEACHER_OPEN_COMPLETE_PROCESS";
    }

    @Override
    public void handle(String params) {
        try {
            JSONObject json = new JSONObject(params);
            // Missing keys arrive as empty strings and a missing totalstu as 0. totalstu is passed
            // under the extra name students.
            String courseId = json.optString("courseid");
            String clazzId = json.optString("clazzid");
            String knowledgeId = json.optString("knowledgeid");
            String jobId = json.optString("jobid");
            int studentsCount = json.optInt("totalstu");

            Intent intent = new Intent(activity, HomeworkStudentsActivity.class);
            intent.putExtra("courseid", courseId);
            intent.putExtra("clazzid", clazzId);
            intent.putExtra("knowledgeid", knowledgeId);
            intent.putExtra("jobid", jobId);
            intent.putExtra("students", studentsCount);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including from unparsable params, is printed and no screen opens.
            e.printStackTrace();
        }
    }
}
