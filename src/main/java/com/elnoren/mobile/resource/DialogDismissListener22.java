/*
 * Gives a CustomerDialog the same cancel behaviour as the other dismiss handler: the dialog
 * captured at construction is closed, then the optional swipe menu.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

class DialogDismissListener22 implements DialogInterface.OnClickListener {
    final ResourceFragment fragment;
    final CustomerDialog dialog;
    final SwipeMenuBridge swipeHolder;

    DialogDismissListener22(ResourceFragment fragment, CustomerDialog dialog, SwipeMenuBridge swipeHolder) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.swipeHolder = swipeHolder;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // The CustomerDialog field is dismissed, not the dialog1 argument the framework passes in.
        // The swipe row is then closed only if a bridge was supplied.
        dialog.dismiss();
        if (swipeHolder != null) {
            swipeHolder.closeMenu();
        }
    }
}
