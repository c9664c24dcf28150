/*
 * Forwards course info sent by the page: JsonParser maps the params into a CourseInfoBean, which
 * is wrapped in a SourceData with source type 21 and passed to ForwardAttachments.launchForward.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.opencourse.CourseInfoBean;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;

public class CourseForwardProtocol extends BaseJsProtocalExecutor {
    private Activity activity45;

    public CourseForwardProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "FORWORD_COURSE_INFO";
        this.activity45 = activity;
    }

    @Override
    public void handle(String params) {
        // There is no try/catch in this method around the parse.
        CourseInfoBean courseInfoBean = JsonParser.getInstance().fromJson(params, CourseInfoBean.class);
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(21);
        sourceData.setCourseInfoBean(courseInfoBean);
        ForwardAttachments.launchForward(activity45, sourceData);
    }
}
