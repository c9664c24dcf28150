/*
 * Pairs each reported text value with the key fixed at construction and passes both to
 * postContent, so one instance serves one key.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.EditorTextCallback;

class KeyedTextUpdateCallback extends EditorTextCallback {
    
    final HtmlEditorFragment editor;
    final String key;
    
    KeyedTextUpdateCallback(HtmlEditorFragment editor, String key) {
        this.editor = editor;
        this.key = key;
    }
    
    @Override
    public void onTextUpdate(String value) {
        editor.postContent(key, value);
    }
}
