/*
 * Opens the VR viewer for a CLIENT_VR_COMPONENT call. It passes the raw message, unparsed, as
 * vrParam and the web page's current title as title in an args bundle.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.vr.VrActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

/**
 * 打开VR内容
 * 
 *
 */
public class VrProtocal extends BaseJsProtocalExecutor {

    public VrProtocal(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_VR_COMPONENT";
    }


    @Override
    public void handle(String modelJson) {
        // Null or empty messages open nothing.
        if (!StringUtils3.isEmpty(modelJson)) {
            openVr(modelJson);
        }
    }

    private void openVr(String vrParam) {

        Intent intent = new Intent(activity, VrActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("vrParam", vrParam);
        // The title is read from the WebView at call time, so it reflects the page shown then.
        bundle.putString("title", webClient.getWebView().getTitle());
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
    }
}
