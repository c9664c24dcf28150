/*
 * Handles CLIENT_GET_IMGROUP_PERSONS by reading groupid and starting a GroupMembersTask, which
 * sends the reply later. A blank payload or blank group id returns with no reply.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.common.ThreadPools;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public class GroupPersonsHandler extends BaseJsProtocalExecutor {
    /**
     * Static, so all instances share one executor from ThreadPools instead of AsyncTask's default.
     */
    private static Executor executor = ThreadPools.defaultExecutor();
    public GroupPersonsHandler(Activity activity, WebClient dispatcher) {
        super(activity, dispatcher);
        clientName = "CLIENT_GET_IMGROUP_PERSONS";
    }

    @Override
    public void handle(String json) {
        if (StringUtils3.isBlank(json))
            return;
        try {
            JSONObject jo = new JSONObject(json);
            String groupId = jo.optString("groupid");
            if (StringUtils3.isBlank(groupId))
                return;
            GroupMembersTask task = new GroupMembersTask(this, groupId);
            task.executeOnExecutor(executor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
