/*
 * On a dialog click, logs out through BookShelfManager, using the fragment's activity.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;

class OpenLoginDialogListener implements DialogInterface.OnClickListener {
    final BookShelfFragment fragment;

    OpenLoginDialogListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        BookShelfManager.getInstance().logout(fragment.getActivity());
    }
}
