/*
 * Forwards playlist parse events to the activity's playerHandler as messages: each item as what 1
 * with the item as obj, and the end of the list as what 0. Nothing is posted once the loader's
 * cancelled flag is set.
 */
package com.elnoren.video.player;

import com.elnoren.video.callback.PlayListCallback;
import com.elnoren.video.database.SSVideoPlayListBean;

class SeriesXmlHandler implements PlayListCallback {
    final SsvideoPlayerActivity.SeriesXmlLoader loader;

    SeriesXmlHandler(SsvideoPlayerActivity.SeriesXmlLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onPlaylistItem(SSVideoPlayListBean playlistItem) {
        if(!loader.cancelled) {
            loader.activity.playerHandler.obtainMessage(1, playlistItem).sendToTarget();
        }
    }

    @Override
    public void onPlaylistDone() {
        if(!loader.cancelled) {
            loader.activity.playerHandler.obtainMessage(0).sendToTarget();
        }
    }
}
