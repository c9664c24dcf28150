/*
 * Runnable that inserts the given video object into the editor page; content is passed raw as a
 * JavaScript expression.
 */
package com.elnoren.mobile.editor.html;

class InsertVideoTask implements Runnable {
    final TaskEditFragment editor;
    final String content;

    InsertVideoTask(TaskEditFragment taskEditFragment, String content) {
        editor = taskEditFragment;
        this.content = content;
    }

    @Override
    public void run() {
        editor.editorBridge.insertVideoObject(content);
    }
}
