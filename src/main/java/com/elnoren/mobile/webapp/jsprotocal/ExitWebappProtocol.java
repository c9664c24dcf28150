/*
 * Leaves the current web app for CLIENT_EXIT_WEBAPP by finishing with RESULT_OK and a result
 * intent whose goBack extra is true; onActivityResult only delegates to the base.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.ui.WebClient;

/**
 * 退出当前webapp
 */
public class ExitWebappProtocol extends BaseJsProtocalExecutor {

    public ExitWebappProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_EXIT_WEBAPP";
    }

    @Override
    public void handle(String params) {
        exit();
    }

    public void exit() {
        Intent intent = new Intent();
        intent.putExtra("goBack", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
