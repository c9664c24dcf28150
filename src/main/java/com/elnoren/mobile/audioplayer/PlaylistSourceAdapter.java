/*
 * Exposes PlaylistWindow's playingIndex to PlaylistAdapter, read live each time a row is drawn.
 */
package com.elnoren.mobile.audioplayer;

class PlaylistSourceAdapter implements PlaylistAdapter.PlaylistSource {
    final PlaylistWindow playlist;

    PlaylistSourceAdapter(PlaylistWindow playlist) {
        this.playlist = playlist;
    }

    @Override
    public int getPlayingIndex() {
        return playlist.playingIndex;
    }

    @Override
    public Audio getPlayingAudio() {
        // Always returns null; only the index is supplied.
        return null;
    }
}
