/*
 * Drives the collect button across a save: it is disabled when the save starts and, after
 * completion, refreshed through a task posted to the fragment's handler.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.loader.Result;

/**
 * Collecting the note: the collect button waits meanwhile and shows the new state after.
 */
class CollectResultCallback implements ResourceManager.SaveCallback {
    final NoteBodyFragment fragment;

    CollectResultCallback(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.rightButton.setEnabled(false);
    }

    @Override
    public void onComplete(Result result) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // No refresh happens once the fragment is finishing, so the button then stays
                // disabled.
                if (!fragment.isFinishing()) {
                    fragment.updateCollectButton();
                }
            }
        });
    }
}
