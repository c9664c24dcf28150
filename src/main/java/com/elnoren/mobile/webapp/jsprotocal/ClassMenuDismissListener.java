/*
 * Restores the class label's normal colour and the down arrow when the class popup closes, undoing
 * showPopup's highlight. It runs on every dismissal, whether from a row tap, an outside touch or
 * the menu key.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class ClassMenuDismissListener implements PopupWindow.OnDismissListener {
    ClassMenuDismissListener(CourseClassSelectProtocol owner) {
        this.owner = owner;
    }


    final CourseClassSelectProtocol owner;
    @Override
    public void onDismiss() {
        owner.classNameView.setTextColor(owner.activity44.getResources().getColor(R.color.bg_tv));
        owner.selectIconView.setImageResource(R.drawable.select_down);
    }
}
