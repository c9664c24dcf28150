/*
 * Handles the page's request to start classroom screen projection. accept matches only the
 * COURSE_START_PROJECTOR name. handle acts only when cmd is openurl. If ProjectorManager already
 * has a target device, the whole request JSON is sent to it. Otherwise the same JSON is handed to
 * the projector settings screen.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.projector.classscreenprojector.ProjectorManager;
import com.elnoren.mobile.projector.classscreenprojector.ProjectorSettingActivity;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂投屏功能
 */
public class ProjectorOpenUrlExecutor extends BaseJsProtocalExecutor {

    /** H5打开正常的云投屏的协议名 */
    private String PROTOCOL_NAME = "COURSE_START_PROJECTOR";
    private static final String OPEN_URL_CMD = "openurl";
    private Activity hostActivity;

    public ProjectorOpenUrlExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.hostActivity = activity;
    }

    @Override
    public void handle(String json) {
        ProjectorManager projectorManager = ProjectorManager.getInstance();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when cmd is missing, and the catch logs it and takes no action.
            String cmd = jsonObject.getString("cmd");

            if (OPEN_URL_CMD.equals(cmd)) {

                if (projectorManager != null && projectorManager.getTargetDevice() != null) {
                    projectorManager.setDataAndSend(json);
                } else {
                    // getString also throws here when url is missing, so the settings screen opens
                    // only for a non-empty url. It receives the whole original JSON, not just the
                    // url.
                    String url = jsonObject.getString("url");
                    if (url != null && url.length() > 0) {
                        Intent intent = new Intent(hostActivity, ProjectorSettingActivity.class);
                        intent.putExtra("data", json);
                        hostActivity.startActivity(intent);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Protocol matching uses this fixed name instead of clientName, which this constructor never
     * sets.
     */
    @Override
    public boolean accept(String protoName) {
        return PROTOCOL_NAME.equals(protoName);
    }
}
