/*
 * Hides the soft keyboard whenever the notebook list is touched while a search bar is attached, so
 * the keyboard does not cover results during scrolling.
 */
package com.elnoren.mobile.note.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滚动列表触屏隐藏键盘
 *
 * @see NoteBookSelectorFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
 */
class HideKeyboardTouchListener implements View.OnTouchListener {
    final NoteBookSelectorFragment fragment;

    HideKeyboardTouchListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideKeyboard();
        // Returning false leaves the event unconsumed, so the list still scrolls and receives item
        // clicks.
        return false;
    }
}
