/*
 * Dialog button handler that always calls the editor's onRecordDeleted; when built with confirmed
 * false, it then calls submitContent as well, so submission follows that call.
 */
package com.elnoren.mobile.editor.html;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    
    final HtmlEditorFragment editor;
    final boolean confirmed;
    
    ExitDialogClickListener(HtmlEditorFragment editor, boolean confirmed) {
        this.editor = editor;
        this.confirmed = confirmed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (confirmed) {
            editor.onRecordDeleted();
        } else {
            editor.onRecordDeleted();
            editor.submitContent();
        }
    }
    
}
