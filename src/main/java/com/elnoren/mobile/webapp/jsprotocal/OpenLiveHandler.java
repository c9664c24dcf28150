/*
 * Handles CLIENT_OPEN_LIVE by pulling a live description from the JSON params. It parses that
 * description with Gson into LiveParams only to read the live state, then passes the raw
 * description text to LiveLauncher for either replay or launch.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.live.LiveParams;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

public class OpenLiveHandler extends BaseJsProtocalExecutor {
    private Activity hostActivity;

    public OpenLiveHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_OPEN_LIVE";
        this.hostActivity = activity;
    }

    @Override
    public void handle(String params) {
        // Rapid repeat calls, as judged by isFastClick, and empty params are dropped with no
        // reply. Exceptions below are printed and swallowed.
        if (!CommonUtils.isFastClick() && !StringUtils3.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String description = jsonObject.optString("description");
                // description may come as a string or as a nested object. When the string form is
                // empty, a nested object's JSON text is used instead.
                if (StringUtils3.isEmpty(description)) {
                    JSONObject descriptionJson = jsonObject.optJSONObject("description");
                    if (descriptionJson != null) {
                        description = descriptionJson.toString();
                    }
                }
                if (!StringUtils3.isEmpty(description)) {
                    LiveParams liveParams = JsonParser.getGson().fromJson(description, LiveParams.class);
                    if (liveParams != null) {
                        // liveState 2 opens the replay; any other value, e.g. 0 or 1, opens the
                        // live launch.
                        if (liveParams.getLiveState() == 2) {
                            LiveLauncher.openReplay(this.hostActivity, description, null);
                        } else {
                            LiveLauncher.launch(this.hostActivity, description, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
