/*
 * Confirm button of the mobile-data question. It sets downloadPaused so later downloads skip the
 * question, then calls prepareDownloads with the chapter and view kept by the original click.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

class MobileDataConfirmListener implements DialogInterface.OnClickListener {
    final DownloadConfirmListener confirm;

    MobileDataConfirmListener(DownloadConfirmListener downloadConfirmListener) {
        this.confirm = downloadConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        confirm.download.adapter.downloadPaused = true;
        confirm.download.adapter.prepareDownloads(confirm.download.knowledge, confirm.download.view);
    }
}
