package com.elnoren.mobile.note.ui;

class AutoSaveRunnable implements Runnable {
    final AutoSaveTimerTask task;

    AutoSaveRunnable(AutoSaveTimerTask task) {
        this.task = task;
    }

    public void run() {
        long current = System.currentTimeMillis();
        // save only after more than three seconds without an edit
        if (current - this.task.noteActivity.saveStartTime > 3000L) {
            this.task.noteActivity.saveNote();
        }

    }
}
