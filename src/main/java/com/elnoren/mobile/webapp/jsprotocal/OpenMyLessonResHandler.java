/*
 * Handles CLIENT_OPEN_MYLESSONRES by calling CourseLauncher.openCourse on the host activity. The
 * params string is ignored and nothing is sent back to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.resource.CourseLauncher;
import com.gartetor.ui.WebClient;

public class OpenMyLessonResHandler extends BaseJsProtocalExecutor {
    public OpenMyLessonResHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_OPEN_MYLESSONRES";
    }

    @Override
    public void handle(String params) {
        CourseLauncher.openCourse(getActivity());
    }
}
