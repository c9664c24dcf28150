/*
 * Handles CLIENT_OPEN_CHAPTER-style requests named CLIENT_OPEN_COURSE_CHAPTER by passing the raw
 * params string, unparsed, to the NavigatorHolder singleton's openPage together with REQUEST_CODE.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

public class OpenCourseChapterHandler extends BaseJsProtocalExecutor {
    /**
     * Request code handed to openPage on every chapter launch.
     */
    public static final int REQUEST_CODE = 17671;
    private Activity hostActivity;

    public OpenCourseChapterHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.hostActivity = activity;
        this.clientName = "CLIENT_OPEN_COURSE_CHAPTER";
    }

    @Override
    public void handle(String params) {
        openCourseChapter(params);
    }

    private void openCourseChapter(String params) {
        // Empty params are ignored, with no reply to the page.
        if (!StringUtils3.isEmpty(params)) {
            NavigatorHolder.getInstance().openPage(this.hostActivity, params, REQUEST_CODE);
        }
    }
}
