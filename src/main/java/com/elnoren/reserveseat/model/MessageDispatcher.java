/*
 * Keeps one shared dispatcher, made on the first getInstance call, that passes each
 * title-and-message request to whichever MessageHandler was last given to setHandler.
 */
package com.elnoren.reserveseat.model;

import android.content.Context;

public class MessageDispatcher {
    private MessageHandler handler;
    /**
     * Stays null until getInstance first runs, and every later call returns that same object.
     */
    private static MessageDispatcher instance = null;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    // Forwards to the registered handler; does nothing when none is set.
    public void show(Context context, String title, String message) {
        if (handler != null) {
            handler.show(context, title, message);
        }
    }

    /**
     * Replaces any earlier handler, and passing null makes show do nothing again.
     */
    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }
}
