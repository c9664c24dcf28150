/*
 * Contract PushManager uses to pass on clicked local notifications, with their custom message, and
 * received raw messages.
 */
package com.elnoren.mobile.push;

import android.content.Context;

public interface PushMessageHandler {

    public void handleNotification(Context context, String title, String content, String customContent);

    public void handleMessage(Context context, String message);

}
