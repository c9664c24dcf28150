/*
 * Passes each text value it receives straight to the fragment's handleEditorText.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.EditorTextCallback;

class TextUpdateCallback extends EditorTextCallback {
    
    final HtmlEditorFragment editor;
    
    TextUpdateCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onTextUpdate(String value) {
        editor.handleEditorText(value);
    }
}
