/*
 * Dismisses whichever dialog the fragment's dialog field holds at click time and does nothing
 * else.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;

    DismissOnlyListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
    }
}
