/*
 * Receives actions from the playlist window. PlaylistItemClickListener calls onItemSelected with
 * the tapped row's position.
 */
package com.elnoren.mobile.audioplayer;

public interface PlaylistCallbacks {
    void onPlay();
    void onStop();
    void onPause();
    void onItemSelected(int position);
    void onSeek(int position);
}
