package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.resource.flower.FlowerHelper;

/**
 * Shows the flowers of the replies' authors once they are loaded.
 */
class FragmentRefreshListener implements FlowerHelper.FlowerAdapterListener {
    final NoteBodyFragment fragment;

    FragmentRefreshListener(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlowerLoaded() {
        if (fragment.replyAdapterWrapper != null) {
            fragment.replyAdapterWrapper.notifyDataSetChanged();
        }
    }
}
