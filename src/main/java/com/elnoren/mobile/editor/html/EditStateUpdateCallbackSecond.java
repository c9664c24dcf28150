/*
 * Behaves like EditStateUpdateCallback: each reported value overwrites sendState, so whichever
 * callback reports last decides the exit prompt.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.EditorTextCallback;

class EditStateUpdateCallbackSecond extends EditorTextCallback {
    
    final HtmlEditorFragment editor;
    
    EditStateUpdateCallbackSecond(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onTextUpdate(String value) {
        editor.sendState = value;
    }
}
