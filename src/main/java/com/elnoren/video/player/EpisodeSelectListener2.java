/*
 * Switches the activity to the tapped episode by turning the zero-based position into a one-based
 * episode number. It then updates the episode info, stops the current player and plays the new
 * episode's URL.
 */
package com.elnoren.video.player;

import android.util.Log;

class EpisodeSelectListener2 implements PlaylistAdapter.Listener{
    final PlayerBaseActivity activity;

    EpisodeSelectListener2(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEpisodeClick(int position) {
        // Refuses the current episode, and any episode beyond episodeCount unless loadedAll is
        // set; for example, position 4 selects episode 5, which needs episodeCount of at least 5.
        if (position + 1 != activity.currentEpisodeNumber && (position + 1 <= activity.episodeCount || activity.loadedAll)) {
            activity.currentEpisodeNumber = position + 1;
            activity.currentEpisode = activity.episodeList.get(activity.currentEpisodeNumber - 1);
            String videoPath = PlayerBaseActivity.getPlayUrl(activity, activity.currentEpisode);
            if(activity.seriesInfo != null) {
                // The series abstract is copied onto the episode before updateEpisodeInfo runs.
                activity.currentEpisode.setStrAbstract(activity.seriesInfo.abstracts);
            }
            activity.updateEpisodeInfo();
            activity.playerController.stop();
            PlayerBaseActivity.playVideoPath(activity, videoPath);
            Log.i(activity.tag, "episode button clicked " + (activity.currentEpisodeNumber - 1));
            return true;
        } else {
            return false;
        }
    }
}
