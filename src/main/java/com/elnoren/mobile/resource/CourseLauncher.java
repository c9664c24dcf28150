/*
 * Sends the user to a course screen chosen from the current session, and reads a role number from
 * a resource's JSON content.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

import org.json.JSONObject;

public class CourseLauncher {
    /**
     * Mirror users get the course web page in the web viewer activity, with the title and
     * client-tool flag carried in a WebViewerParams extra. Other users get MyCourseFragment
     * through the swipe-back launcher, with extras toolBar=1 and mode=0.
     */
    public static void openCourse(Context context) {
        if (SessionManager.getInstance(context).getCurrentUser().isMirror()) {
            // 镜像单位，跳转到h5课程
            WebViewerParams params = new WebViewerParams();
            params.setUrl(ApiUrls.getCoursesUrl());
            params.setTitle("课程");
            params.setUseClientTool(1);
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MyCourseFragment.class);
            Bundle args = new Bundle();
            args.putInt("toolBar", 1);
            args.putInt("mode", 0);
            intent.putExtras(args);
            ActivityLauncher.startSwipeBackActivity(context, intent);
        }
    }

    /**
     * Returns the int under "role" in the resource's content JSON. optInt gives 0 when the key is
     * missing or not numeric, and a content string that fails to parse is logged and also gives 0.
     */
    public static int getRole(Resource resource) {
        int role = 0;
        try {
            JSONObject json = new JSONObject(resource.getContent());
            role = json.optInt("role");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return role;
    }
}
