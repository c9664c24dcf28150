/*
 * Forwards a tap on the selector's left toolbar button to the host activity's back handling, so it
 * acts like the system back key.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

/**
 * 转发返回
 *
 * @see NoteBookSelectorFragment#initViews(View)
 */
class BackClickListener2 implements View.OnClickListener {
    final NoteBookSelectorFragment fragment;

    BackClickListener2(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hostActivity.onBackPressed();
    }
}
