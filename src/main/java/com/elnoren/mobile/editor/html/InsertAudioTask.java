/*
 * Runnable that inserts the given audio object into the editor page; content is passed raw as a
 * JavaScript expression.
 */
package com.elnoren.mobile.editor.html;

class InsertAudioTask implements Runnable {
    final TaskEditFragment editor;
    final String content;

    InsertAudioTask(TaskEditFragment taskEditFragment, String content) {
        editor = taskEditFragment;
        this.content = content;
    }

    @Override
    public void run() {
        editor.editorBridge.insertAudioObject(content);
    }
}
