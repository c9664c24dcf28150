/*
 * Fetches the course list with cookies on a worker thread and lets MyCourseManager.parseCourseList
 * fill the shared Result. It then posts one callback task per registered CourseLoadCallback,
 * followed by a finish task.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.email.R;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class CourseRefreshTask implements Runnable {
    final MyCourseManager manager;
    final String url;
    final Context context;
    final Result result;
    final UserInfo userInfo;

    CourseRefreshTask(MyCourseManager manager, String url, Context context, Result result, UserInfo userInfo) {
        this.manager = manager;
        this.url = url;
        this.context = context;
        this.result = result;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        try {
            String resultStr = HttpUtils2.fetchTextWithCookies(url);
            // An empty response and any thrown exception both go through processError with the
            // same result, and the dispatch below runs either way.
            if (StringUtils3.isEmpty(resultStr)) {
                DataParser.processError(context, result, null, context.getString(R.string.exception_data_get_error));
            } else {
                result.setRawData(resultStr);
                manager.parseCourseList(context, userInfo, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataParser.processError(context, result, e, null);
        }
        // courses stays empty unless status is 1; on success it holds the parsed list, sorted
        // before anything is posted.
        List<Resource> courses = new ArrayList<>();
        if (result.getStatus() == 1) {
            courses.addAll((List<Resource>) result.getData());
            ResourceRedCountManager.getInstance().sortResources(courses);
        }
        // Every callback task reads this task's result, so they all see the same status and
        // message.
        for (final MyCourseManager.CourseLoadCallback callback : manager.courseCallbacks) {
            MyCourseManager.handler.post(new CourseRefreshCallbackTask(this, callback, courses));
        }
        // Posted after the callback tasks, so on the handler queue every onLoadSuccess or
        // onLoadError call runs before the finish task.
        MyCourseManager.handler.post(new CourseRefreshFinishTask(this));
    }
}
