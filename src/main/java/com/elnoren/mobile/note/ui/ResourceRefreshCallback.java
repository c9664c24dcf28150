package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.resource.ResourceManager;

/**
 * Taking the note out of the collection: the collect button shows the new state after.
 */
class ResourceRefreshCallback implements ResourceManager.DeleteCallback {
    final NoteBodyFragment fragment;

    ResourceRefreshCallback(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isFinishing()) {
                    fragment.updateCollectButton();
                }
            }
        });
    }
}
