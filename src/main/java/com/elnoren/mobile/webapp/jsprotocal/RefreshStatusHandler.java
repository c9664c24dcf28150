/*
 * Forwards the status value from CLIENT_REFRESH_STATUS requests to FragmentRegistry.refreshViewers
 * and sends no reply to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.gartetor.ui.WebClient;

import org.json.JSONObject;

public class RefreshStatusHandler extends BaseJsProtocalExecutor {

    public RefreshStatusHandler(Activity activity, WebClient dispatcher) {
        super(activity, dispatcher);
        clientName = "CLIENT_REFRESH_STATUS";
    }

    @Override
    public void handle(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing status reads as 0. Malformed JSON is caught and logged, so nothing is
            // refreshed.
            int status = jsonObject.optInt("status");
            FragmentRegistry.getInstance().refreshViewers(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
