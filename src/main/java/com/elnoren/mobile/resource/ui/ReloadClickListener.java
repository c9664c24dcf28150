/*
 * Restarts the capture screen from the fragment when the dialog button it is attached to is
 * pressed, whatever the button index.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class ReloadClickListener implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    ReloadClickListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.startCaptureActivity();
    }
}
