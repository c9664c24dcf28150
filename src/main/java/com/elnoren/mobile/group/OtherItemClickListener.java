/*
 * Click handler for each button after the first in a ToolbarPopup: it dismisses the popup if
 * showing, then passes the button's text to the popup's listener.
 */
package com.elnoren.mobile.group;

import android.view.View;
import android.widget.PopupWindow;

class OtherItemClickListener implements View.OnClickListener {
  final ToolbarPopup owner;
  final PopupWindow window;
  final String item;
  OtherItemClickListener(ToolbarPopup owner, PopupWindow window, String item){
    this.owner = owner;
    this.window = window;
    this.item = item;
  }
  @Override
  public void onClick(View v) {
    if (window != null && window.isShowing()) {
      window.dismiss();
    }
    owner.listener.onItemClick(item);
  }
}
