/*
 * Receives the result of loading one playlist item's data URL and continues playback with it. Each
 * callback first checks that the player is connected and that the reported playlist id is the
 * current one, so results for a replaced playlist are dropped. On completion the URL is stored on
 * the item. If that item is still active and playing, the service is started at the position the
 * progress store resolves. A failure for the active item shows the message as a toast and calls
 * player.play().
 */
package com.elnoren.mobile.audioplayer;

import android.util.Log;

import com.gartetor.util.ToastUtils;
import com.orhanobut.logger.Logger;

class AudioDataCallback implements TransferListener {

    final AudioPlayer player;

    AudioDataCallback(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgress(long playlistId, int index) {
        if (player.connected) {
            if (playlistId == player.playlistId) {
            }
        }
    }

    @Override
    public void onComplete(long playlistId, int index, String url) {
        Log.d("PLAYER_DEBUG", "onCompleted 1");
        if (player.connected && player.playState == AudioPlayer.STATE_PLAYING) {
            if (playlistId == player.playlistId) {
                Log.d("PLAYER_DEBUG", "onCompleted 2");
                Audio audio = player.playlist.get(index);
                audio.setData(url);
                if (player.activeIndex == index && player.playState == AudioPlayer.STATE_PLAYING) {
                    // An empty or whitespace-only URL is never handed to the service;
                    // player.play() is called instead.
                    if (audio.getData() == null || audio.getData().trim().length() == 0) {
                        player.play();
                    } else {
                        // -1 is sent when no progress store is set.
                        int position = -1;
                        if (player.progressStore != null) {
                            position = player.progressStore.resolveSeek(player.playlistId,
                                    player.activeIndex);
                        }
                        Logger.d("position play : " + position);
                        AudioPlayerService.play(player.service.getApplicationContext(), audio,
                                position);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(long playlistId, int index, Exception e, String msg) {
        if (player.connected) {
            if (playlistId == player.playlistId && player.activeIndex == index &&
                    player.playState == AudioPlayer.STATE_PLAYING) {
                ToastUtils.showText(player.service.getApplicationContext(), msg);
                player.play();
            }
        }
    }
}
