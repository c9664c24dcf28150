/*
 * Handles the CLIENT_PREVIEW_IMAGES bridge call by handing the page's raw parameter to
 * NavigatorHolder.openNewUrl, with no check for an empty value.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.webkit.WebView;

import com.elnoren.fanya.aphone.NavigatorHolder;

public class PreviewImagesAction extends BaseJsBridge {

    public PreviewImagesAction(Activity context, WebView view) {
        super(context, view);
        bridgeName = "CLIENT_PREVIEW_IMAGES";
    }

    @Override
    public void handle(String param) {
        NavigatorHolder.getInstance().openNewUrl(activity, param);
    }

}
