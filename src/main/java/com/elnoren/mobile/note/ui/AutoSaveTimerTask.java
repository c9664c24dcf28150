/*
 * Forwards each timer tick to the fragment's UI handler as an AutoSaveRunnable, so the save check
 * runs on that handler's thread.
 */
package com.elnoren.mobile.note.ui;

import java.util.TimerTask;

class AutoSaveTimerTask extends TimerTask {
    final CreateNoteFragment noteActivity;

    AutoSaveTimerTask(CreateNoteFragment activity) {
        this.noteActivity = activity;
    }

    @Override
    public void run() {
        this.noteActivity.uiHandler.post(new AutoSaveRunnable(this));
    }
}
