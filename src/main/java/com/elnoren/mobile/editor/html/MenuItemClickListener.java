/*
 * Handles taps in the popup menu list. The row is looked up in editor.menuItems by position, and
 * its option runs on the page unless it is the cancel row; the popup is dismissed if showing, and
 * the soft keyboard is hidden in every case.
 */
package com.elnoren.mobile.editor.html;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.gartetor.util.CommonUtils2;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    
    final HtmlEditorFragment editor;
    final PopupWindow popupWindow;
    
    MenuItemClickListener(HtmlEditorFragment editor, PopupWindow popupWindow) {
        this.editor = editor;
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String option = editor.menuItems.get(position).option;
        if ("取消".equals(editor.menuItems.get(position).menu)) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } else {
            // The option is evaluated as a call with no arguments, so option x becomes the script
            // "x()".
            editor.editorBridge.evaluate(option + "()");
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }
        CommonUtils2.hideSoftKeyboard(editor.activity, view);
    }
    
}
