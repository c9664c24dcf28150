/*
 * Dialog button callback that dismisses the dialog and broadcasts a PlayStatus with play state 2
 * for the active track of an AudioList, so receivers registered for the audio_play_status action
 * get the new state.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.subject.audioplayer.AudioList;
import com.elnoren.mobile.subject.audioplayer.ControlConfig;
import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioProfile;

class AudioPlayListener implements DialogInterface.OnClickListener {
    final AudioPlayerClient owner;
    final AudioList audioList;

    AudioPlayListener(AudioPlayerClient owner, AudioList audioList) {
        this.owner = owner;
        this.audioList = audioList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SubjectAudioProfile audio = null;
        // The bounds check covers a null list and an out-of-range active index such as -1 or size.
        // In those cases no media id is set, and the broadcast carries only the source type and
        // control config.
        if(audioList.getList() != null && 0 <= audioList.getActiveIndex() && audioList.getActiveIndex() < audioList.getList().size()){
            audio = audioList.getList().get(audioList.getActiveIndex());
        }
        PlayStatus status = new PlayStatus();
        status.setSourceType(audioList.getSourceType());
        if(audio != null){
            status.setMediaId(audio.getMediaId());
        }
        ControlConfig config = new ControlConfig();
        config.setPlayState(2);
        status.setControlConfig(config);
        Intent intent = new Intent("com.elnoren.mobile.broadcast.audio_play_status");
        intent.putExtra("status", status);
        owner.getActivity().sendBroadcast(intent);
    }
}
