package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.widget.ChooseMenuPopup;

/**
 * The picture menu of a reply: takes a photo or picks pictures.
 */
class ItemActionListener implements ChooseMenuPopup.ChooseMenuListener {
    final NoteBodyFragment fragment;

    ItemActionListener(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChooseCamera() {
        fragment.openCamera();
    }

    @Override
    public void onChoosePick() {
        fragment.openAlbum();
    }

    @Override
    public void onChooseCancel() {
    }
}
