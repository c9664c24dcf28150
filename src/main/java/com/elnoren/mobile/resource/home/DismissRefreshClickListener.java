/*
 * Dialog button handler that dismisses the clicked dialog and then resets the fragment's list
 * view; its body matches DismissRefreshCancelListener.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

class DismissRefreshClickListener implements DialogInterface.OnClickListener {

    final NewHomeSearchFragment fragment;

    DismissRefreshClickListener(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        this.fragment.listView.reset();
    }
}
