/*
 * Opens the notebook edit screen when the toolbar's right button is tapped, by delegating to the
 * fragment's startNoteBookEdit, which launches it for a result.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

/**
 * 新建笔记本
 *
 * @see NoteBookSelectorFragment#initViews(View)
 */
class CreateFolderClickListener implements View.OnClickListener {
    final NoteBookSelectorFragment fragment;

    CreateFolderClickListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startNoteBookEdit();
    }
}
