package com.elnoren.mobile.note.ui;

/**
 * Runs after the text-tap delay. The cursor moves only if editing has not started in the meantime.
 */
class DelayedTextShowTask implements Runnable {
    final ImageListener imageListener;
    final int position;

    DelayedTextShowTask(ImageListener imageListener, int position) {
        this.imageListener = imageListener;
        this.position = position;
    }

    public void run() {
        if (!this.imageListener.fragment.isKeyboardShown()) {
            this.imageListener.fragment.contentView.setCursorPosition(this.position, false);
        }
    }
}
