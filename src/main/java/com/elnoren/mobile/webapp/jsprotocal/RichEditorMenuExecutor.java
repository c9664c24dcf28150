/*
 * Passes the page's editor-menu request to subscribers by posting a RichEditorMenuEvent, carrying
 * the host activity and the raw JSON, on the default EventBus; nothing is parsed here.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.editor.event.RichEditorMenuEvent;
import com.gartetor.ui.WebClient;

import org.greenrobot.eventbus.EventBus;

public class RichEditorMenuExecutor extends BaseJsProtocalExecutor {

    public RichEditorMenuExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_RICHEIDTOR_EDIT_MENU";
    }

    @Override
    public void handle(String json) {
        EventBus.getDefault().post(new RichEditorMenuEvent(activity,json));
    }
}
