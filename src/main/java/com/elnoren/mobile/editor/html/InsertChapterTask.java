/*
 * Runnable that inserts the given chapter object into the editor page; content is passed raw as a
 * JavaScript expression.
 */
package com.elnoren.mobile.editor.html;

class InsertChapterTask implements Runnable {
    final TaskEditFragment editor;
    final String content;

    InsertChapterTask(TaskEditFragment taskEditFragment, String content) {
        editor = taskEditFragment;
        this.content = content;
    }

    @Override
    public void run() {
        editor.editorBridge.insertChapterObject(content);
    }
}
