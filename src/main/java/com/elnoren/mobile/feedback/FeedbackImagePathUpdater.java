/*
 * Runs on the adapter's handler after FeedbackBitmapSaveTask writes an image, pointing the message
 * at the saved file and redrawing the list.
 */
package com.elnoren.mobile.feedback;

class FeedbackImagePathUpdater implements Runnable {
    final FeedbackBitmapSaveTask task;
    FeedbackImagePathUpdater(final FeedbackBitmapSaveTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.listener.message.setImagePath(task.file.toString());
        task.listener.adapter.notifyDataSetChanged();
    }
}
