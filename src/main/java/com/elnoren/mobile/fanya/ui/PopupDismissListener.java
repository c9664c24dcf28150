/*
 * Restores the class name's color and the down arrow when the class popup closes, undoing the
 * highlight that showClassPopup applies on opening.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ClassSelectFragment owner;

    PopupDismissListener(ClassSelectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDismiss() {
        owner.classNameText.setTextColor(owner.getResources().getColor(R.color.bg_tv));
        owner.arrowImage.setImageResource(R.drawable.select_down);
    }
}
