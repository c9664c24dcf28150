/*
 * Updates a locally stored resource when a page reports a change. handle parses the JSON into a
 * Resource through ChannelParser and stamps it with the current user's id and unit id. If the
 * catalogue id equals one fixed literal, it refreshes MyCourseManager's list; otherwise it runs
 * UpdateResourceTask on a new thread. Any exception in these steps is printed and swallowed.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 通知客户端更新资源
 *
 */
public class UpdateResourceProtocol extends BaseJsProtocalExecutor {

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the protocol.
	 * UpdateResourceTask posts its refresh through it, so listeners run back on that thread.
	 */
	Handler handler = new Handler();

    public UpdateResourceProtocol(Activity host, WebClient webClient) {
        super(host, webClient);
        clientName = "CLIENT_UPDATE_RESOURCE";
    }

    @Override
    public void handle(String jsonParams) {
        try {
            if (!StringUtils3.isEmpty(jsonParams)) {
                UserInfo u = SessionManager.getInstance(activity).getCurrentUser();
                JSONObject rjo = new JSONObject(jsonParams);
                Resource newRes = ChannelParser.parseResource(rjo);
                newRes.setOwner(u.getId());
                newRes.setUnitId(u.getUnitId());
                if (StringUtils3.isEqual(newRes.getCataid(), "100000002")) {
                    MyCourseManager.getInstance().refreshMyCourses(activity);
                } else {
                   // The background thread gets the application context rather than the activity.
                   final Context ctx = activity.getApplicationContext();
                   new Thread(new UpdateResourceTask(this,ctx,newRes, u)).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
