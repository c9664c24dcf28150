/*
 * Opens the emoji panel in place of the soft keyboard. It then sets the fragment's panel-open flag
 * and refreshes the input buttons to match.
 */
package com.elnoren.mobile.live;

import android.view.View;

class StartClickListener implements View.OnClickListener {

    final LiveChatFragment2 fragment;

    StartClickListener(LiveChatFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideKeyboard();
        fragment.showEmojiPanel();
        fragment.isPanelOpen = true;
        fragment.refreshInputButtons();
    }
}
