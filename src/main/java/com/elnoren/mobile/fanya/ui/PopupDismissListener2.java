/*
 * Forwards the PopupWindow's dismiss event, whether from cancel, an outside touch or dismiss, to
 * the Listener given to InviteJoinPopup.show.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {

    final InviteJoinPopup owner;
    final InviteJoinPopup.Listener listener;

    PopupDismissListener2(InviteJoinPopup owner, InviteJoinPopup.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.onDismissed();
    }
}
