/*
 * Builds an update URL from the current user's puid and the given extension id, then sends it on a
 * new thread without waiting for or reading the response.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;

public class BackgroundRequestSender {

    public static void sendInBackground(Context context, String extId) {
        // A logged-in user is required; a null current user throws here before any thread starts.
        SessionManager sessionManager = SessionManager.getInstance(context);
        String url = ApiUrls.updateCircleExtendTopicUrl(sessionManager.getCurrentUser().getPuid(), extId, 0);
        Thread thread = new Thread(new BackgroundUrlTask(url));
        thread.start();
    }

}
