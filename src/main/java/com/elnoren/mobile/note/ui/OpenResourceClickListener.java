/*
 * On click, hands the Resource given at construction to ResourceManager.confirmRemove together
 * with the fragment's deleteCallback, which handles the outcome of the removal.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;

/**
 * The "collected" button: takes the note out of the user's collection.
 */
class OpenResourceClickListener implements View.OnClickListener {
    final NoteBodyFragment fragment;
    /**
     * Fixed when the listener is built, so a later change of the note's resource needs a new
     * listener.
     */
    final Resource resource;

    OpenResourceClickListener(NoteBodyFragment fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        ResourceManager.getInstance().confirmRemove(fragment.getActivity(), resource, fragment.deleteCallback);
    }
}
