package com.elnoren.video.player;

/**
 * Plays the episode tapped in the episode list of the audio player; the one playing is kept.
 */
class EpisodeItemListener implements EpisodeAdapter.ItemSelectListener {

    final AudioPlayerActivity3 activity;

    EpisodeItemListener(AudioPlayerActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemSelected(int position) {
        if (activity.playerBinder == null || position == activity.playerBinder.getCurrentIndex()) {
            return false;
        }
        activity.resetPlaybackUi();
        activity.playerBinder.playAt(position);
        return true;
    }
}
