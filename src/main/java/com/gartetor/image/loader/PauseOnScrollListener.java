/*
 * Watches a list's scroll state, pausing the given image loader while the user drags or flings,
 * each only when its flag is set, and resuming it once the list rests. Scroll positions are
 * ignored; only state changes act.
 */
package com.gartetor.image.loader;

import android.widget.AbsListView;

/**
 * Pauses image loading while a list scrolls (or is flung), and resumes it when the list rests.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // Resumes on every idle state, even when nothing was paused.
                imageLoader.resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
