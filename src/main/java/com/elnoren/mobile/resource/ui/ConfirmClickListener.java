/*
 * Dialog button handler that passes its fragment and the name, path and key captured at
 * construction to the static MyAndFriendsSubDataFragment.unzipSubscript. It ignores both the
 * dialog and the button index.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    final String name;
    final String path;
    final String key;

    ConfirmClickListener(MyAndFriendsSubDataFragment fragment, String name, String path, String key) {
        this.fragment = fragment;
        this.name = name;
        this.path = path;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyAndFriendsSubDataFragment.unzipSubscript(fragment, name, path, key);
    }
}
