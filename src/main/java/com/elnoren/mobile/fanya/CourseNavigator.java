/*
 * Turns a JSON string describing a course into Clazz and Course models and starts the matching
 * course screen. Both paths strip an optional _fy_ marker from ids, call ServerConfig.setAllUrls
 * with nulls unless isMirror is 1, and put the model into the Intent. Malformed JSON is caught and
 * printed, and then no activity is started.
 */
package com.elnoren.mobile.fanya;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.elnoren.fanya.aphone.ui.course.StudentCourseKnowledgeActivity;
import com.elnoren.fanya.aphone.ui.course.TeacherCourseKnowledgeActivity;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.fanya.ui.TeacherCourseActivity;
import com.gartetor.util.StringUtils2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseNavigator {

    /**
     * Opens a class as a student: the Clazz, with its Course attached, goes under the "clazz"
     * extra as a Serializable to StudentCourseKnowledgeActivity.
     */
    public static void openStudentClazz(Context ctx, String jo) {
        Clazz clazz = new Clazz();
        Course course = new Course();
        try {
            JSONObject jsonObject = new JSONObject(jo);
            // optString gives an empty string and optInt gives 0 for missing keys, so absent
            // fields do not throw.
            String cpi = jsonObject.optString("classid");
            String courseid = jsonObject.optString("courseid");
            String bbsid = jsonObject.optString("bbsid");

            String coursename = jsonObject.optString("coursename");
            String teacherfactor = jsonObject.optString("teacherfactor");
            String imageUrl = jsonObject.optString("imageUrl");
            int isthirdaq = jsonObject.optInt("isthirdaq");
            clazz.id = cpi;
            clazz.isthirdaq = isthirdaq;
            if (!StringUtils2.isEmpty(cpi)) {
                // Keeps only the text after the first _fy_ marker: for "ab_fy_42" indexOf gives 2,
                // start is 6, and the id becomes "42".
                int index = cpi.indexOf("_fy_");
                if (index > -1) {
                    int start = index + 4;
                    clazz.id = cpi.substring(start);
                    // A marked class id also forces isthirdaq to 0, overriding the JSON value.
                    clazz.isthirdaq = 0;
                }

            }
            clazz.bbsid = bbsid;
            course.id = courseid;
            if (!StringUtils2.isEmpty(courseid)) {
                int index = courseid.indexOf("_fy_");
                if (index > -1) {
                    int start = index + 4;
                    course.id = courseid.substring(start);
                }
            }
            course.isMirror = jsonObject.optInt("isMirror", 0);
            // Any value other than 1, including a missing key (default 0), resets the server URLs
            // before the screen opens.
            if(course.isMirror != 1){
                ServerConfig.setAllUrls(null, null, null, null, null, null);
            }
            course.name = coursename;
            course.imageurl = imageUrl;
            course.teacherfactor = teacherfactor;
            clazz.course = course;
            Intent intent = new Intent(ctx, StudentCourseKnowledgeActivity.class);
            intent.putExtra("clazz", (Serializable) clazz);
            ctx.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openCourse with isModel false, so the screen is TeacherCourseActivity.
     */
    public static void openTeacherCourse(Context ctx, String course) {
        openCourse(ctx, course, false);
    }

    /**
     * Opens a course for a teacher, using TeacherCourseKnowledgeActivity when isModel is true and
     * TeacherCourseActivity otherwise; the Course goes under the "course" extra as a Parcelable.
     */
    public static void openCourse(Context ctx, String jo, boolean isModel) {
        Course course = new Course();
        try {
            JSONObject jsonObject = new JSONObject(jo);
            String courseid = jsonObject.optString("courseid");
            String coursename = jsonObject.optString("coursename");
            String teacherfactor = jsonObject.optString("teacherfactor");
            String imageUrl = jsonObject.optString("imageUrl");
            course.id = courseid;
            if (!StringUtils2.isEmpty(courseid)) {
                int index = courseid.indexOf("_fy_");
                if (index > -1) {
                    int start = index + 4;
                    course.id = courseid.substring(start);
                }
            }
            course.isMirror = jsonObject.optInt("isMirror", 0);
            if(course.isMirror != 1){
                ServerConfig.setAllUrls(null,null,null,null,null,null);
            }
            course.name = coursename;
            course.imageurl = imageUrl;
            course.teacherfactor = teacherfactor;
            Intent intent;
            if (isModel) {
                intent = new Intent(ctx, TeacherCourseKnowledgeActivity.class);
            } else {
                intent = new Intent(ctx, TeacherCourseActivity.class);
            }
            intent.putExtra("course", (Parcelable) course);
            ctx.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
