/*
 * Runnable that inserts the given note object into the editor page; content is passed raw as a
 * JavaScript expression.
 */
package com.elnoren.mobile.editor.html;

class InsertNoteTask implements Runnable {
    final TaskEditFragment editor;
    final String content;

    InsertNoteTask(TaskEditFragment taskEditFragment, String content) {
        editor = taskEditFragment;
        this.content = content;
    }

    @Override
    public void run() {
        editor.editorBridge.insertNoteObject(content);
    }
}
