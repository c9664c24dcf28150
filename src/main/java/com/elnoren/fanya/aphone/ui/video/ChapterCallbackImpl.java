package com.elnoren.fanya.aphone.ui.video;

import com.elnoren.fanya.aphone.ui.chapter.ChapterLoader;

/**
 * When the chapter fails to load, it reloads the video.
 */
class ChapterCallbackImpl implements ChapterLoader.LoadListener {
    final VideoPlayerActicity activity;

    ChapterCallbackImpl(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed() {
        this.activity.reloadVideo();
    }
}
