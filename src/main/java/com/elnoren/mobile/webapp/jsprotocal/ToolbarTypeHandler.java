/*
 * Handles the page's CLIENT_TOOLBAR_TYPE request by reading toolbarType from the JSON and passing
 * it to the fragment's setClientTool.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

public class ToolbarTypeHandler extends BaseJsProtocalExecutor {

    private WebAppViewerFragment fragment;
    public ToolbarTypeHandler(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
        super(activity,webClient);
        this.clientName = "CLIENT_TOOLBAR_TYPE";
        this.fragment = fragment;
    }

    @Override
    public void handle(String attachment) {
        if(StringUtils3.isEmpty(attachment)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(attachment);
            // -1 marks a missing key. That value, a null fragment or a detached fragment is
            // ignored, and bad JSON is caught below. For example, {"toolbarType":2} applies 2 only
            // while the fragment is added.
            int type = jsonObject.optInt("toolbarType",-1);
            if(type != -1 && fragment != null && fragment.isAdded()){
                fragment.setClientTool(type);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
