/*
 * Click listener for the editor's text fields that closes the image panel, which also brings up
 * the keyboard.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HidePanelOnClickListener implements View.OnClickListener {
    final TopicEditorFragment fragment;
    HidePanelOnClickListener(TopicEditorFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.setImagePanelVisible(false);
    }
}
