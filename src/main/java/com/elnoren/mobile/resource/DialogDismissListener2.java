/*
 * Dialog button handler that only cancels: it dismisses the dialog and, when a swipe menu was
 * supplied, closes that menu so the row slides back.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final ResourceFragment fragment;
    final SwipeMenuBridge swipeHolder;

    DialogDismissListener2(ResourceFragment fragment, SwipeMenuBridge swipeHolder) {
        this.fragment = fragment;
        this.swipeHolder = swipeHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null swipeHolder skips the close; the dismiss still happens.
        if (swipeHolder != null) {
            swipeHolder.closeMenu();
        }
    }
}
