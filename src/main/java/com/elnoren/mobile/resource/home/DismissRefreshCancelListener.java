/*
 * Dialog button handler that dismisses the clicked dialog and then resets the fragment's list
 * view, the same two steps as DismissRefreshClickListener.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

class DismissRefreshCancelListener implements DialogInterface.OnClickListener {

    final NewHomeSearchFragment fragment;

    DismissRefreshCancelListener(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        this.fragment.listView.reset();
    }
}
