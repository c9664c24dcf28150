/*
 * Declares the single callback that MessageDispatcher forwards each show request to, along with
 * the caller's context, title and message.
 */
package com.elnoren.reserveseat.model;

import android.content.Context;

public interface MessageHandler {
    void show(Context context, String title, String message);
}
