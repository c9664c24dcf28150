/*
 * Ends the editor screen when the page reports editing done: the raw JSON goes back to the caller
 * as the Vaule extra with RESULT_OK, and the host activity finishes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.ui.WebClient;

public class RichEditorDoneExecutor extends BaseJsProtocalExecutor {

    public RichEditorDoneExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_RICHEIDTOR_EDIT_DONE";
    }

    @Override
    public void handle(String json) {
        Intent intent = new Intent();
        intent.putExtra("Vaule", json);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
