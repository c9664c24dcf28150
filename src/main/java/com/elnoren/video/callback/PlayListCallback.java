package com.elnoren.video.callback;

import com.elnoren.video.database.SSVideoPlayListBean;

/**
 * Told each episode of a play list as it is read, then the end of the list.
 */
public interface PlayListCallback {

    void onPlaylistItem(SSVideoPlayListBean item);

    void onPlaylistDone();
}
