/*
 * Runnable whose only action is to hide the editor's footer panel.
 */
package com.elnoren.mobile.editor.html;

class PanelShowTask implements Runnable {
    
    final HtmlEditorFragment editor;
    
    PanelShowTask(HtmlEditorFragment editor) {
        this.editor = editor;
    }
    
    @Override
    public void run() {
        editor.footerFragment.hidePanel();
    }
    
}
