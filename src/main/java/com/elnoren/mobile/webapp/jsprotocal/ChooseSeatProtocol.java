/*
 * Answers the page's CLIENT_OPEN_CHOOSE_SEAT call by opening the seat-choosing screen. The
 * callback content is ignored and no result is requested.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.reserveseat.ui.ChooseSeatMainActivity;
import com.gartetor.ui.WebClient;

public class ChooseSeatProtocol extends BaseJsProtocalExecutor {

    public ChooseSeatProtocol(Activity ctx, WebClient wc) {
        super(ctx, wc);
        this.clientName = "CLIENT_OPEN_CHOOSE_SEAT";
    }

    @Override
    public void handle(String callback) {
        Intent intent = new Intent(activity, ChooseSeatMainActivity.class);
        activity.startActivity(intent);
    }

}
