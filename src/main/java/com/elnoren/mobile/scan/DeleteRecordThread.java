/*
 * Deletes one scan-history record on its own thread, then asks ScannedRecordsActivity's handler to
 * drop the matching row.
 */
package com.elnoren.mobile.scan;

import com.gartetor.document.SearchResultInfo;

import java.util.Map;

class DeleteRecordThread extends Thread {
    final ScannedRecordsActivity activity;
    final int selection;

    DeleteRecordThread(ScannedRecordsActivity activity, int selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public void run() {
        // selection is the list position captured when the thread was made; the record's book
        // number (ssnum) is the key removed from the history.
        Map<String, Object> presult = activity.records.get(selection);
        SearchResultInfo result = (SearchResultInfo) presult
                .get("resultInfo");
        activity.historyManager.deleteRecord(result.getSsnum());
        // remove the deleted row from the list
        activity.handler.obtainMessage(5,
                selection, 0).sendToTarget();
    }
}
