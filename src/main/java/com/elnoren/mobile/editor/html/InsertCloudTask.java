/*
 * Runnable that inserts the given cloud object into the editor page; content is passed raw as a
 * JavaScript expression.
 */
package com.elnoren.mobile.editor.html;

class InsertCloudTask implements Runnable {
    final TaskEditFragment editor;
    final String content;

    InsertCloudTask(TaskEditFragment taskEditFragment, String content) {
        editor = taskEditFragment;
        this.content = content;
    }

    @Override
    public void run() {
        editor.editorBridge.insertCloudObject(content);
    }
}
