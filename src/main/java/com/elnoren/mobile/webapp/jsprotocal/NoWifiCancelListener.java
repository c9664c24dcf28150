/*
 * Negative button of the mobile-network dialog. Dismissing it leaves the task idle, so a later tap
 * on the badge asks again.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class NoWifiCancelListener implements android.content.DialogInterface.OnClickListener{
    final SubscriptDownloadHandler owner;

    NoWifiCancelListener(SubscriptDownloadHandler owner){
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialoginterface,int i){
        dialoginterface.dismiss();
    }
}
