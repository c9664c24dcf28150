/*
 * Handles CLIENT_OPEN_GROUPRES by reading two ids from the JSON params and handing them to
 * GroupNavigator.openGroupResourceById, with a fixed 0 as the last argument.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.group.branch.GroupNavigator;
import com.gartetor.ui.WebClient;

import org.json.JSONObject;

public class OpenGroupResHandler extends BaseJsProtocalExecutor {
    public OpenGroupResHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_OPEN_GROUPRES";
    }

    @Override
    public void handle(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // The keys Groupbbsid and GroupId are case-sensitive. A missing key yields an empty
            // string, which is still passed on.
            String groupBbsId = jsonObject.optString("Groupbbsid");
            String groupId = jsonObject.optString("GroupId");
            GroupNavigator.openGroupResourceById(this.activity, groupId, groupBbsId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
