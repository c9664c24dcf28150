package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click handler that closes the popup window it was given when it was built. It does not check
 * whether the popup is showing and changes no other state.
 */
class PopupDismissListener7 implements View.OnClickListener {
    final PopupWindow popupWindow;
    final AlbumPickerFragment owner;

    PopupDismissListener7(AlbumPickerFragment albumPickerFragment, PopupWindow popupWindow) {
        this.owner = albumPickerFragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
    }
}
