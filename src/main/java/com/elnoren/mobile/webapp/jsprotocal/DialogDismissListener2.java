/*
 * Negative button of the Wi-Fi size dialog. It only dismisses the dialog and leaves the download
 * state untouched.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class DialogDismissListener2 implements android.content.DialogInterface.OnClickListener{

    final SubscriptDownloadHandler owner;

    DialogDismissListener2(SubscriptDownloadHandler owner){
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialoginterface,int i){
        dialoginterface.dismiss();
    }
}
