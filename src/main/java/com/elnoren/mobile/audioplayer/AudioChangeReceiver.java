/*
 * Relays a broadcast to the service by reading the "audio" parcelable and the "position" int (0
 * when absent) from the intent and asking the service to play from there.
 */
package com.elnoren.mobile.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioChangeReceiver extends BroadcastReceiver {
    final AudioPlayerService service;

    AudioChangeReceiver(AudioPlayerService audioPlayerService) {
        service = audioPlayerService;
    }

    public void onReceive(Context context, Intent intent) {
        Audio audio = intent.getParcelableExtra("audio");
        service.playAudio(audio, intent.getIntExtra("position", 0));
    }
}
