/*
 * Forwards chapter-type popup choices to the editor: a sub-chapter opens chapter resources, and a
 * course chapter opens the course chapter selector.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.editor.ui.ChapterTypePopup;

class EditorPanelCallback implements ChapterTypePopup.ChapterTypeListener {
    
    final HtmlEditorFragment editor;
    
    EditorPanelCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onSubChapter() {
        editor.openChapterResources();
    }

    @Override
    public void onCourseChapter() {
        editor.openCourseChapterSelector();
    }

    /**
     * Dismissing the popup needs no editor action.
     */
    @Override
    public void onDismiss() {

    }
    
}
