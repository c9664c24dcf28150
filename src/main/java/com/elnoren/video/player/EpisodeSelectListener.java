/*
 * Switches the video activity to a tapped episode, converting the zero-based list position to the
 * activity's one-based episode number before stopping the old playback and starting the new path.
 */
package com.elnoren.video.player;

import android.util.Log;

class EpisodeSelectListener
    implements PlaylistAdapter.Listener
{

    final VideoPlayerActivity activity;

    EpisodeSelectListener(VideoPlayerActivity videoplayeractivity)
    {
        activity = videoplayeractivity;
    }

    @Override
    public boolean onEpisodeClick(int i)
    {
        // Rejects re-tapping the current episode, and tapping past maxEpisodeReached unless
        // canTraceAfter is set; e.g. i = 4 means episode 5, refused when maxEpisodeReached is 3
        // and canTraceAfter is false.
        if(i + 1 == activity.currentEpisode || i + 1 > activity.maxEpisodeReached && !activity.canTraceAfter)
            return false;
        activity.currentEpisode = i + 1;
        activity.currentVideo = activity.playList.get(activity.currentEpisode - 1);
        String s = activity.getPlayUrl(activity.currentVideo);
        activity.currentVideo.setStrAbstract(activity.seriesInfo.abstracts);
        activity.resetPlaybackUi();
        activity.playerController.stop();
        activity.playVideoPath(s);
        Log.i(activity.TAG, (new StringBuilder("episode button clicked ")).append(activity.currentEpisode - 1).toString());
        return true;
    }
}
