/*
 * Handles a click by asking ResourceManager to save a resource built from the fragment's noteInfo.
 * It passes the fragment's saveCallback, so the outcome is reported there and not here.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.ResourceManager;

/**
 * The "collect" button: saves the note into the user's collection.
 */
class OpenAttachmentClickListener implements View.OnClickListener {
    final NoteBodyFragment fragment;

    OpenAttachmentClickListener(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // When CommonUtils.isFastClick reports a fast click, the click is dropped and nothing is
        // saved.
        if (!CommonUtils.isFastClick()) {
            ResourceManager.getInstance().saveResource(fragment.getActivity(),
                    fragment.buildResource(fragment.noteInfo), fragment.saveCallback);
        }
    }
}
