/*
 * Text watcher whose three callbacks are all empty, so edits in any view it is attached to trigger
 * no editor action.
 */
package com.elnoren.mobile.editor.html;

import android.text.Editable;
import android.text.TextWatcher;

class EmptyTextWatcher implements TextWatcher {
    
    final HtmlEditorFragment editor;
    
    EmptyTextWatcher(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }
    
}
