/*
 * Runnable that inserts the given mySpace object into the editor page; content is passed raw as a
 * JavaScript expression.
 */
package com.elnoren.mobile.editor.html;

class InsertMySpaceTask implements Runnable {
    final TaskEditFragment editor;
    final String content;

    InsertMySpaceTask(TaskEditFragment taskEditFragment, String content) {
        editor = taskEditFragment;
        this.content = content;
    }

    @Override
    public void run() {
        editor.editorBridge.insertMySpaceObject(content);
    }
}
