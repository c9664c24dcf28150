/*
 * Moves the episode grid to the player's current index, read when the runnable runs rather than
 * when it is posted.
 */
package com.elnoren.video.player;

class SelectionSyncRunnable
    implements Runnable
{
    final AudioPlayerActivity3 activity;

    SelectionSyncRunnable(AudioPlayerActivity3 activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.episodeGrid.setSelection(activity.playerBinder.getCurrentIndex());
    }
}
