/*
 * Forwards a tapped playlist row's position to the window's playCallbacks. Taps that
 * CommonUtils.isFastClick reports are dropped, and nothing happens when no callbacks are set. The
 * callbacks are read at click time, so setPlayCallbacks can be called after the list is built.
 */
package com.elnoren.mobile.audioplayer;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    final PlaylistWindow playlist;

    PlaylistItemClickListener(PlaylistWindow playlist) {
        this.playlist = playlist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!CommonUtils.isFastClick()) {
            if (playlist.playCallbacks != null) {
                playlist.playCallbacks.onItemSelected(position);
            }
        }
    }
}
