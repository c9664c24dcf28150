/*
 * Opens the bookshelf from the fragment when the dialog button it is attached to is pressed,
 * ignoring both the dialog and the button index.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;

    DialogConfirmListener(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.openBookshelf();
    }
}
