/*
 * Opens ShareNoteListActivity from the hosting activity when the page sends this request.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.note.ui.ShareNoteListActivity;
import com.gartetor.ui.WebClient;

public class OpenMyNoteListJsProtocol extends BaseJsProtocalExecutor {

    public OpenMyNoteListJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_MY_NOTE_LIST";
    }

    @Override
    public void handle(String request) {
        openShareNoteList(request);
    }

    /**
     * The request payload is ignored. Every call starts a new screen without waiting for a result.
     */
    private void openShareNoteList(String request) {
        Intent intent = new Intent(activity, ShareNoteListActivity.class);
        activity.startActivity(intent);
    }
}
