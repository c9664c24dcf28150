/*
 * Handles the CLIENT_OPEN_URL bridge call by passing the page's string, taken as a URL, to
 * NavigatorHolder.openUrl.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.elnoren.fanya.aphone.NavigatorHolder;

public class OpenUrlAction extends BaseJsBridge {

    public OpenUrlAction(Activity context, WebView view) {
        super(context, view);
        bridgeName = "CLIENT_OPEN_URL";
    }

    @Override
    public void handle(String param) {
        openUrl(param);
    }

    public void openUrl(String url){
        // A null or empty URL is dropped, and nothing is opened.
        if(!TextUtils.isEmpty(url)){
            NavigatorHolder.getInstance().openUrl(activity, url);
        }
    }
}
