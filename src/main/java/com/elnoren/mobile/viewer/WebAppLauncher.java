/*
 * Opens a URL in the in-app web viewer by packing it into WebViewerParams with the client-tool
 * flag set to 1 and starting WebAppViewerActivity; the title argument is not used.
 */
package com.elnoren.mobile.viewer;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.reserveseat.model.MessageHandler;

public class WebAppLauncher implements MessageHandler {

    @Override
    public void show(Context context, String title, String url) {
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setUseClientTool(1);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }
}
