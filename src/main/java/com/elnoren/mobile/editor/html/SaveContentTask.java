/*
 * Loads the task's stored content into the editor page and then hides the loading view.
 */
package com.elnoren.mobile.editor.html;

class SaveContentTask implements Runnable {
    final TaskEditFragment editor;

    SaveContentTask(TaskEditFragment taskEditFragment) {
        editor = taskEditFragment;
    }

    @Override
    public void run() {
        editor.editorBridge.setContent(editor.missionTask.getContent());
        editor.webClient.hideLoading();
    }
}
