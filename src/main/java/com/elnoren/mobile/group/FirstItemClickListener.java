/*
 * Click handler for the first button of a ToolbarPopup: it closes the popup if it is still
 * showing, then reports the button's text to the popup's listener.
 */
package com.elnoren.mobile.group;

import android.view.View;
import android.widget.PopupWindow;

class FirstItemClickListener implements View.OnClickListener {
  final ToolbarPopup owner;
  final PopupWindow window;
  final String item;
  FirstItemClickListener(ToolbarPopup owner, PopupWindow window, String item){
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
