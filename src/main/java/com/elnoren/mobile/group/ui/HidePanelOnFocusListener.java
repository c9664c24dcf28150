/*
 * Focus listener for the editor's text fields that hides the image panel when a field gains focus.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HidePanelOnFocusListener implements View.OnFocusChangeListener {

    final TopicEditorFragment fragment;
    HidePanelOnFocusListener(TopicEditorFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The first focus change on any field only sets the shared flag, so the panel opened by
        // applyInputType is not hidden by it.
        if (fragment.hasFocused) {
            if (hasFocus) {
                fragment.setImagePanelVisible(false);
            }
        }else {
            fragment.hasFocused = true;
        }
    }
}
