/*
 * Receives the outcome of the note list download for a notebook. It shows the web client's loading
 * indicator before the download and hides it afterwards, then either passes the notes as JSON to
 * the page's callback or toasts the error message returned with the result.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.note.NoteInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.List;

class NoteTaskCallback extends AsyncTaskBase {
    final WebpageInFolderProtocol owner;

    NoteTaskCallback(WebpageInFolderProtocol owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {
        owner.webClient.showLoading();
    }

    @Override
    public void onPostExecute(Object result) {
        owner.webClient.hideLoading();
        TDataList<NoteInfo> t = (TDataList<NoteInfo>) result;
        // A result value of 1 counts as success; any other value is handled as a failure.
        if (t.getResult() == 1) {
            List<NoteInfo> notes = t.getData().getList();
            String json = owner.buildNotesJson(notes);
            // An empty note list produces an empty string, so no callback is made.
            if (!StringUtils3.isBlank(json))
                owner.webClient.invokeJsCallback(owner.clientName, json);
        } else {
            String errorMsg = t.getErrorMsg();
            if (!StringUtils3.isBlank(errorMsg))
                ToastUtils.showText(owner.activity, errorMsg);
        }
    }

}
