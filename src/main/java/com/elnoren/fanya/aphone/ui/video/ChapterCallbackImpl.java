/*
 * Load listener whose failure callback asks the video activity to show its only-one-client dialog,
 * which the activity itself builds.
 */
package com.elnoren.fanya.aphone.ui.video;

import com.elnoren.fanya.aphone.ui.chapter.DataLoader2;

class ChapterCallbackImpl implements DataLoader2.LoadListener {
    final VideoPlayerActicity activity;

    ChapterCallbackImpl(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        this.activity.showOnlyOneClientDialog();
    }
}
