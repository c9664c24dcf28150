/*
 * Answers the page's dismiss request by posting a ForceOprationMsgEvent with code 2 and empty text
 * on the default EventBus for its subscribers; the argument from the page is ignored.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ForceOprationMsgEvent;
import com.gartetor.ui.WebClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐藏网页提示信息
 */
public class DismissMessageProtocol extends BaseJsProtocalExecutor {


    public DismissMessageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_DISMISS_MESSAGE";
    }

    @Override
    public void handle(String arg) {
        ForceOprationMsgEvent msgEvent=new ForceOprationMsgEvent(2,"");
        EventBus.getDefault().post(msgEvent);
    }
}
