/*
 * Negative-button handler that dismisses the dialog and then closes the list view's opened item.
 * Cancelling therefore leaves no row held open.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ItemActionListener parentFragment;

    DismissClickListener2(MyAndFriendsSubDataFragment.ItemActionListener parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parentFragment.fragment.listView.closeOpenedItem();
    }
}
