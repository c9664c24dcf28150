/*
 * Retries loading the notebook list when the reload view is tapped, by calling the fragment's
 * loadNoteBooks, which rebuilds the list and notifies the adapter.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

/**
 * 重新加载笔记本目录
 *
 * @see NoteBookSelectorFragment#initViews(View)
 */
class ReloadClickListener implements View.OnClickListener {
    final NoteBookSelectorFragment fragment;

    ReloadClickListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadNoteBooks();
    }
}
