/*
 * Turns a play-state change into a PlayStatus for the active audio item and sends it as a
 * broadcast. The shared AudioPlayer's active index picks a profile from the player's audioList.
 * That profile's source type and media id are copied into the status along with a ControlConfig
 * state.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.audioplayer.AudioPlayer;
import com.elnoren.mobile.audioplayer.AudioStarter;
import com.orhanobut.logger.Logger;

import java.util.List;

class StatusBroadcaster implements AudioStarter {

  final SubjectAudioPlayer player;

  StatusBroadcaster(SubjectAudioPlayer player) {
    this.player = player;
  }

  @Override
  public void onPlayRequested(Context context, int playState) {
    if (context == null) {
      return;
    }
    PlayStatus playStatus = null;
    int index = AudioPlayer.getInstance().getActiveIndex();
    // The index must fall inside a non-empty list; otherwise no item fields are filled in.
    if (index >= 0 && player.audioList != null) {
      List<SubjectAudioProfile> list = player.audioList.getList();
      if (!list.isEmpty() && index < list.size()) {
        SubjectAudioProfile profile = list.get(index);
        playStatus = new PlayStatus();
        playStatus.setSourceType(player.audioList.getSourceType());
        playStatus.setMediaId(profile.getMediaId());
        // Incoming state 1 maps to control state 1, state 3 to 2, and any other value to 0; for
        // example, active index 2 in a five-item list with state 3 yields the third profile's
        // media id and control state 2.
        if (playState == 1) {
          ControlConfig controlConfig = new ControlConfig();
          controlConfig.setPlayState(1);
          playStatus.setControlConfig(controlConfig);
        } else if (playState == 3) {
          ControlConfig controlConfig = new ControlConfig();
          controlConfig.setPlayState(2);
          playStatus.setControlConfig(controlConfig);
        } else {
          ControlConfig controlConfig = new ControlConfig();
          controlConfig.setPlayState(0);
          playStatus.setControlConfig(controlConfig);
        }
      }
    }
    // Without a valid item, only state 3 still gets a status, carrying control state 2 and no
    // media id; any other state sends nothing.
    if (playStatus == null && playState == 3) {
      playStatus = new PlayStatus();
      ControlConfig controlConfig = new ControlConfig();
      controlConfig.setPlayState(2);
      playStatus.setControlConfig(controlConfig);
    }
    if (playStatus != null) {
      Logger.i("audio player status : " + ((playStatus
          .getControlConfig() != null) ? playStatus.getControlConfig().getPlayState() : -1));
      Intent intent = new Intent("com.elnoren.mobile.broadcast.audio_play_status");
      intent.putExtra("status", playStatus);
      context.sendBroadcast(intent);
    }
  }

}
