/*
 * Handles the page's request to stop screen projection. If ProjectorManager has a target device,
 * the raw request JSON is queued to it as text, unparsed. Otherwise a toast asks the user to start
 * projecting before pressing stop. accept matches only COURSE_STOP_PROJECTOR.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.projector.classscreenprojector.ProjectorManager;
import com.gartetor.ui.WebClient;
import com.gartetor.util.ToastUtils;

/**
 * 课堂投屏stop功能
 */
public class ProjectorStopExecutor extends BaseJsProtocalExecutor {

    /** H5关闭云投屏的协议名 */
    private String PROTOCOL_NAME = "COURSE_STOP_PROJECTOR";
    private Activity hostActivity;

    public ProjectorStopExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.hostActivity = activity;
    }

    @Override
    public void handle(String json) {
        ProjectorManager projectorManager = ProjectorManager.getInstance();

        if (projectorManager != null && projectorManager.getTargetDevice() != null) {
            projectorManager.queueText(json);
        } else {
            ToastUtils.showText(hostActivity, "亲，请先投屏之后再点击关闭投屏按钮，谢谢！！");
        }

    }


    @Override
    public boolean accept(String protoName) {
        return PROTOCOL_NAME.equals(protoName);
    }
}
