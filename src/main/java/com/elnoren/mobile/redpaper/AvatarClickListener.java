/*
 * Click handler bound to one row's avatar; it hands that row's red paper to the adapter's action
 * listener.
 */
package com.elnoren.mobile.redpaper;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final RedPaperAdapter adapter;
    final RedPaper redPaper;

    AvatarClickListener(RedPaperAdapter adapter, RedPaper redPaper) {
        this.adapter = adapter;
        this.redPaper = redPaper;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAvatarClick(redPaper);
    }
}
