/*
 * Background task that loads a class-theme record for one course and mirrors it onto the owning
 * header's classroom-mode switch. The network fetch and JSON parsing run in doInBackground. The
 * switch is updated in onPostExecute on the UI thread, and nothing is touched if the header's
 * activity is already destroyed.
 */
package com.elnoren.mobile.chat.widget;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ClassTheme;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

class ClassThemeTask extends AsyncTask<Void, Void, ClassTheme> {

    final CourseDetailHeader owner;
    final String courseId;

    ClassThemeTask(CourseDetailHeader group, String courseId) {
        this.owner = group;
        this.courseId = courseId;
    }

    @Override
    protected ClassTheme doInBackground(Void... params) {
        String json = HttpUtils2.fetchString(courseId);
        // Stays null when the response is empty or parsing throws, and onPostExecute treats null
        // as a failed request.
        ClassTheme classTheme = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                classTheme = JsonParser.getInstance().fromJson(json, ClassTheme.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return classTheme;
    }

    @Override
    protected void onPostExecute(ClassTheme result) {
        if (CommonUtils2.isActivityDestroyed(owner.getContext())) {
            return;
        }
        if (result != null && result.getResult() == 1) {
            // Status 0 checks the switch and shows a toast saying classroom mode is on; any other
            // status unchecks it silently.
            if (result.getStatus() == 0) {
                owner.wisdomClassSwitch.setChecked(true);
                ToastUtils.showText(owner.getContext(), "您已开启课堂模式，学生将被动参与学习活动");
            } else {
                owner.wisdomClassSwitch.setChecked(false);
            }
        } else {
            // On a null result or a result code other than 1, the switch's current checked state
            // is inverted.
            owner.wisdomClassSwitch.setChecked(!owner.wisdomClassSwitch.isChecked());
        }
    }

}
