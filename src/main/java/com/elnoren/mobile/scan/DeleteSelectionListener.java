/*
 * Forwards the adapter's delete callback for a position to ScannedRecordsActivity.deleteRecord,
 * which deletes it on a new thread.
 */
package com.elnoren.mobile.scan;

class DeleteSelectionListener implements ScannedRecordsAdapter.OnRecordDeleteListener {

    final ScannedRecordsActivity activity;

    DeleteSelectionListener(ScannedRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int selection) {
        activity.deleteRecord(selection);
    }
}
