/*
 * Neutral button of the mobile-network dialog, added only for packages above 10 MB. It starts
 * ChapterDownloadActivity with the stored string under extra "value". Unlike the allow button, it
 * does not give the task permission to download off Wi-Fi.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.downloadspecial.ui.ChapterDownloadActivity;

class NoWifiChapterDownloadListener implements android.content.DialogInterface.OnClickListener {
    final SubscriptDownloadHandler owner;
    final String jsonValue;

    NoWifiChapterDownloadListener(SubscriptDownloadHandler owner, String jsonValue){
        this.owner = owner;
        this.jsonValue = jsonValue;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(owner.activity,ChapterDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("value",jsonValue);
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }


}
