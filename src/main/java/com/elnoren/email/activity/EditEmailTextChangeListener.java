/*
 * Calls updateSendColor each time the rich-text body changes, so the send button's colour is
 * re-evaluated on every edit.
 */
package com.elnoren.email.activity;

import jp.wasabeef.richeditor.RichEditor;

class EditEmailTextChangeListener implements RichEditor.OnTextChangeListener {

    final EditEmailActivity activity;

    EditEmailTextChangeListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChange(String text) {
        activity.updateSendColor();
    }
}
