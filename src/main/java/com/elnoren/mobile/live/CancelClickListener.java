/*
 * Swaps the emoji panel for the soft keyboard on click. It then clears the fragment's panel-open
 * flag and refreshes the input buttons so they match the flag.
 */
package com.elnoren.mobile.live;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final LiveChatFragment2 fragment;

    CancelClickListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideEmojiPanel();
        fragment.showKeyboard();
        fragment.isPanelOpen = false;
        fragment.refreshInputButtons();
    }
}
