/*
 * Brings the soft keyboard back in place of the emoji panel on click. It then clears the
 * fragment's panel-open flag and refreshes the input buttons to match.
 */
package com.elnoren.mobile.live;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final LiveChatFragment2 fragment;

    ResetClickListener(LiveChatFragment2 fragment) {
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
