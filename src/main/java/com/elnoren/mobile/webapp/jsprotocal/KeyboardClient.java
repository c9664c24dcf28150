/*
 * Shows the soft keyboard over the web view when the page sends CLIENT_SHOW_KEYBOARD; the payload
 * itself is not read.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gartetor.ui.WebClient;
import com.gartetor.util.CommonUtils2;

public class KeyboardClient extends BaseJsProtocalExecutor {
    public KeyboardClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_SHOW_KEYBOARD";
    }

    @Override
    public void handle(String result) {
        // Nothing is requested once the activity is destroyed.
        if (!CommonUtils2.isActivityDestroyed(getActivity())) {
            InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = webClient.getWebView();
            // The web view is made focusable first; SHOW_IMPLICIT marks the request as one the
            // user did not ask for directly.
            v.setFocusable(true);
            m.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
