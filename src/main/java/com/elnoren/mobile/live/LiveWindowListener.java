/*
 * Handles live playback events for LiveActivity: a stop or an error finishes the activity, and
 * window style changes move the chat container. For NORMAL, the container's top margin is set to
 * the reported height h, so it sits below the video area; for SMALL, the margin drops to 0 and the
 * container starts at the top of its parent. Which fragment must exist depends on
 * activity.chatRoomId. For -2, -1 or Integer.MIN_VALUE it is the web fragment, which is also told
 * about small window mode; otherwise only the chat fragment's presence is checked. Other styles
 * change nothing.
 */
package com.elnoren.mobile.live;

import android.view.ViewGroup;

class LiveWindowListener implements LiveEventListener {

    final LiveActivity activity;

    LiveWindowListener(LiveActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens on start; the layout changes only through the window callbacks.
     */
    @Override
    public void onLiveStart(LiveParams params) {
    }

    @Override
    public void onLiveStop(LiveParams params) {
        activity.finish();
    }

    @Override
    public void onLiveError(LiveParams params) {
        activity.finish();
    }

    @Override
    public void onWindowChanged(WindowStyle style, int w, int h) {
        // For these three chatRoomId values the web fragment is the one checked and switched. If
        // the fragment or the container is null, all layout changes are skipped.
        if (activity.chatRoomId == -2 || activity.chatRoomId == -1 || activity.chatRoomId == Integer.MIN_VALUE) {
            if (activity.webFragment != null && activity.chatContainer != null) {
                if (style == WindowStyle.SMALL) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    params.topMargin = 0;
                    activity.chatContainer.setLayoutParams(params);
                    activity.webFragment.setSmallWindowMode(true);
                }
                else if (style == WindowStyle.NORMAL) {
                    activity.webFragment.setSmallWindowMode(false);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    // Example: a NORMAL window reported as 1080 by 608 gives a top margin of 608,
                    // which places the container directly below a video of that height.
                    params.topMargin = h;
                    activity.chatContainer.setLayoutParams(params);
                }
            }
        }
        else {
            // In this branch only the chat fragment's presence is checked; it gets no window mode
            // call, only the margin change.
            if (activity.chatFragment != null && activity.chatContainer != null) {
                if (style == WindowStyle.SMALL) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    params.topMargin = 0;
                    activity.chatContainer.setLayoutParams(params);
                }
                else if (style == WindowStyle.NORMAL) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    params.topMargin = h;
                    activity.chatContainer.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onWindowResized(WindowStyle style, int w, int h) {
        // Resizes follow the same rules as onWindowChanged, so for a given style and height both
        // callbacks leave the container in the same place.
        if (activity.chatRoomId == -2 || activity.chatRoomId == -1 || activity.chatRoomId == Integer.MIN_VALUE) {
            if (activity.webFragment != null && activity.chatContainer != null) {
                if (style == WindowStyle.SMALL) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    params.topMargin = 0;
                    activity.chatContainer.setLayoutParams(params);
                    activity.webFragment.setSmallWindowMode(true);
                }
                else if (style == WindowStyle.NORMAL) {
                    activity.webFragment.setSmallWindowMode(false);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    params.topMargin = h;
                    activity.chatContainer.setLayoutParams(params);
                }
            }
        }
        else {
            if (activity.chatFragment != null && activity.chatContainer != null) {
                if (style == WindowStyle.SMALL) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    params.topMargin = 0;
                    activity.chatContainer.setLayoutParams(params);
                }
                else if (style == WindowStyle.NORMAL) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.chatContainer.getLayoutParams();
                    params.topMargin = h;
                    activity.chatContainer.setLayoutParams(params);
                }
            }
        }
    }

}
