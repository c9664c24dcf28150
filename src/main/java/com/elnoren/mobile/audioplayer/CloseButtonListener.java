/*
 * Hides the playlist window when the close button is clicked and ignores clicks from any other
 * view id. Setting contentView to GONE has the same effect as PlaylistWindow.hide.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class CloseButtonListener implements View.OnClickListener {
    final PlaylistWindow playlist;

    CloseButtonListener(PlaylistWindow playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_close){
            playlist.contentView.setVisibility(View.GONE);
        }
    }
}
