/*
 * Click handler for an ActionPopup entry. It dismisses the popup window, then passes the popup's
 * target to its listener's onTopicSelected.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupItemClickListener2 implements View.OnClickListener {
    final ActionPopup menu;
    final PopupWindow window;

    PopupItemClickListener2(ActionPopup outer, PopupWindow popup) {
        menu = outer;
        window = popup;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        menu.listener.onTopicSelected(menu.target);
    }
}
