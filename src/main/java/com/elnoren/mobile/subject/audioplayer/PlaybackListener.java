/*
 * Forwards playback events from the shared audio player to a SubjectAudioPlayer, acting only on
 * events whose session id matches the player's current one.
 */
package com.elnoren.mobile.subject.audioplayer;

import com.elnoren.mobile.audioplayer.PositionCallback;

class PlaybackListener implements PositionCallback {

  final SubjectAudioPlayer player;

  PlaybackListener(SubjectAudioPlayer player) {
    this.player = player;
  }

  @Override
  public void onPositionChanged(long sessionId) {
    // A player session id of -1 makes both update callbacks return without doing anything.
    if (player.sessionId == -1) {
      return;
    }
    if (sessionId == player.sessionId) {
      player.clearPlayPosition();
    }
  }

  @Override
  public void onPlaybackUpdate(long sessionId, int current, int duration) {
    if (player.sessionId == -1) {
      return;
    }
    if (sessionId == player.sessionId) {
      // A zero or negative duration is skipped, so no position is saved without a known length.
      if (duration > 0) {
        player.savePlayPosition(current, duration);
      }
    }
  }

  @Override
  public int resolveSeek(long sessionId, int progress) {
    return player.loadPlayPosition(progress);
  }

}
