/*
 * Dialog button handler that opens ChapterDownloadActivity and passes the stored string to it
 * under the extra key "value". The owner handler's activity both builds the intent and starts it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.downloadspecial.ui.ChapterDownloadActivity;

class ChapterDownloadListener implements android.content.DialogInterface.OnClickListener{
    final SubscriptDownloadHandler owner;
    /**
     * showSizeConfirmDialog passes this in as its url argument, which is the subscript's full page
     * JSON.
     */
    final String jsonValue;

    ChapterDownloadListener(SubscriptDownloadHandler owner,String jsonValue){
        this.owner=owner;
        this.jsonValue=jsonValue;
    }

    @Override
    public void onClick(DialogInterface dialoginterface,int i){
        Intent intent = new Intent(owner.activity,ChapterDownloadActivity .class);
        Bundle bundle = new Bundle();
        bundle.putString("value",jsonValue);
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }
}
