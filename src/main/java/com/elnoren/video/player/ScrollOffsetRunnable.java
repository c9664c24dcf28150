/*
 * Scrolls the episode grid relative to its saved first visible row.
 */
package com.elnoren.video.player;

class ScrollOffsetRunnable
    implements Runnable
{
    final AudioPlayerActivity3 activity;

    ScrollOffsetRunnable(AudioPlayerActivity3 activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // A top of -50 or less adds 2 rows: position 10 with top -60 selects 62, while top -20
        // selects 60.
        if(activity.firstVisibleTop <= -50)
            activity.firstVisiblePosition = 2 + activity.firstVisiblePosition;
        activity.episodeGrid.setSelection(activity.firstVisiblePosition + 50);
    }
}
