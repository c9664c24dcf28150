package com.elnoren.video.player;

class TrackSelectListener implements EpisodeAdapter.ItemSelectListener{
    final AudioPlayerActivity3 activity;

    TrackSelectListener(AudioPlayerActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemSelected(int selected) {
        // Returning false leaves the current selection and its highlight unchanged.
        if(selected == activity.playerBinder.getCurrentIndex()) {
            // selected a track which is playing.
            return false;
        } else {
            // The UI reset and playNextEpisode2 run before playAt. The title then comes from
            // the episode playAt set, not from selected.
            activity.resetPlaybackUi();
            activity.playNextEpisode2();
            activity.playerBinder.playAt(selected);
            activity.updateEpisodeTitle(activity.playerBinder.getCurrentEpisode());
            return true;
        }
    }
}
