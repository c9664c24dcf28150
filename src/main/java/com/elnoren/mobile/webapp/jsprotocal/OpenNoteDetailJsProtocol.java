/*
 * Opens ShowNoteActivity for a note named in the page's JSON, passing its "uid" as uId and
 * "noteCid" as noteId.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils;

import org.json.JSONObject;

public class OpenNoteDetailJsProtocol extends BaseJsProtocalExecutor {

    public OpenNoteDetailJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_NOTE_DETAIL";
    }

    @Override
    public void handle(String request) {
        openNoteDetail(request);
    }

    private void openNoteDetail(String request) {
        // Blank requests are ignored, and missing uid or noteCid become empty strings. edit is
        // true only when openReply equals 1. Malformed JSON is caught and logged without opening
        // anything.
        if (!StringUtils.isBlank(request)) {
            try {
                JSONObject json = new JSONObject(request);
                String uId = json.optString("uid");
                String noteId = json.optString("noteCid");
                Intent intent = new Intent(getActivity(), ShowNoteActivity.class);
                intent.putExtra("uId", uId);
                intent.putExtra("noteId", noteId);
                intent.putExtra("edit", json.optInt("openReply") == 1);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
