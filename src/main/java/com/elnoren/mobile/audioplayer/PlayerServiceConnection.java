/*
 * Receives the bound AudioPlayerService and wires it into the player. Callbacks are set on the
 * service, the flags change, the views are built and the app-state listener is registered, and
 * only then is the bind caller told onPlay. On disconnect, only connected is cleared and the
 * caller is told onStop.
 */
package com.elnoren.mobile.audioplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.MobileApplication;

class PlayerServiceConnection implements ServiceConnection {

    final AudioPlayer player;

    PlayerServiceConnection(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast assumes the binder is AudioPlayerService's LocalBinder; any other binder would
        // throw ClassCastException.
        AudioPlayerService.LocalBinder binder = (AudioPlayerService.LocalBinder) service;
        player.service = binder.getService();
        player.service.setPlaybackCallbacks(player.playerCallbacks);
        player.service.setErrorListener(player.errorListener);
        player.connected = true;
        player.binding = false;
        player.setupViews(player.service.getApplicationContext());
        ((MobileApplication) player.service.getApplication()).
                addAppStateListener(player.foregroundCallback);
        if (player.playerListener != null) {
            player.playerListener.onPlay();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        player.connected = false;
        if (player.playerListener != null) {
            player.playerListener.onStop();
        }
    }
}
