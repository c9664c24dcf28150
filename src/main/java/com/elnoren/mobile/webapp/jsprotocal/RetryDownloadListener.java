/*
 * Positive button of the Wi-Fi size dialog. It delegates to resumeDownload, which checks free
 * storage before starting the task and switching the badge to its downloading look.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class RetryDownloadListener implements android.content.DialogInterface.OnClickListener {
    final SubscriptDownloadHandler owner;
    final String url;

    RetryDownloadListener(SubscriptDownloadHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.resumeDownload(url);
    }
}
