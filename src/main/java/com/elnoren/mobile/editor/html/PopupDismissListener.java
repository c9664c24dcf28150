/*
 * Click listener that dismisses the popup it was built with; unlike MenuItemClickListener, it does
 * not check for null or whether the popup is showing.
 */
package com.elnoren.mobile.editor.html;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    
    final HtmlEditorFragment editor;
    final PopupWindow popupWindow;
    
    PopupDismissListener(HtmlEditorFragment editor, PopupWindow popupWindow) {
        this.editor = editor;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
    
}
