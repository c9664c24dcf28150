/*
 * Positive button of the mobile-network dialog. It marks the current task as allowed off Wi-Fi, so
 * DownloadProgressListener.onProgress will not pause it. It then starts the download through the
 * owner and shows the download-center message and screen.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class NoWifiAllowDownloadListener implements android.content.DialogInterface.OnClickListener{
    final SubscriptDownloadHandler owner;
    final String url;

    NoWifiAllowDownloadListener(SubscriptDownloadHandler owner,String url){
        this.owner=owner;
        this.url=url;
    }
    @Override
    public void onClick(DialogInterface dialoginterface,int i){
        if(owner.downloadTask!=null){
            owner.downloadTask.setAllowDownOnNoWifi(true);
        }
        owner.resumeDownload(url);
        owner.showAddedMessage();
        owner.openDownloadCenter();
    }
}
