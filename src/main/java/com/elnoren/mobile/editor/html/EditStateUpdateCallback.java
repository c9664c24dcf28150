/*
 * Copies each reported text value into the fragment's sendState, which ExitConfirmTask compares
 * with "false" before asking to discard.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.EditorTextCallback;

class EditStateUpdateCallback extends EditorTextCallback {
    
    final HtmlEditorFragment editor;
    
    EditStateUpdateCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onTextUpdate(String value) {
        editor.sendState = value;
    }
}
