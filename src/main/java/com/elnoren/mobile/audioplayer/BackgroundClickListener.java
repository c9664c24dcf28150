/*
 * Hides the playlist window whenever a click reaches its root view.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final PlaylistWindow playlist;

    BackgroundClickListener(PlaylistWindow playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onClick(View v) {
        playlist.hide();
    }
}
