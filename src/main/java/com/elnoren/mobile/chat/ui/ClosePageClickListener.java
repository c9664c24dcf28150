/*
 * Click handler that closes the red packet page by finishing the host activity held by the given
 * fragment.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ClosePageClickListener implements View.OnClickListener {
    final RedPacketOpenFragment fragment;
    ClosePageClickListener(RedPacketOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hostActivity.finish();
    }
}
