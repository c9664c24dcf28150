/*
 * Replay window callback that moves the chat container when the player switches between small and
 * normal window styles, and that finishes the activity when the replay closes. The third argument
 * is applied as the container's top margin in NORMAL style, while SMALL sets the margin to 0.
 * Styles other than SMALL and NORMAL change nothing.
 */
package com.elnoren.mobile.live;

import android.view.ViewGroup;

class ReplayWindowListener implements ReplayListener {
    final ReplayActivity activity;

    ReplayWindowListener(ReplayActivity replayActivity) {
        this.activity = replayActivity;
    }

    @Override
    public void onWindowChanged(WindowStyle style, int width, int topMargin) {
        // Chat room ids -2, -1 and Integer.MIN_VALUE take the web chat path, which also toggles
        // the web viewer's small window mode; any other id takes the chat fragment path.
        if (this.activity.chatRoomId == -2 || this.activity.chatRoomId == -1 || this.activity.chatRoomId == Integer.MIN_VALUE) {
            // Both the web viewer fragment and the container must exist; otherwise the change is
            // ignored.
            if (this.activity.webViewerFragment != null && this.activity.webChatContainer != null) {
                Object lp;
                if (style == WindowStyle.SMALL) {
                    lp = (ViewGroup.MarginLayoutParams) this.activity.webChatContainer.getLayoutParams();
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                    // Passing the mutated object back through setLayoutParams makes the view
                    // request a new layout, which a field change alone does not.
                    this.activity.webChatContainer.setLayoutParams((ViewGroup.MarginLayoutParams) lp);
                    this.activity.webViewerFragment.setSmallWindowMode(true);
                } else if (style == WindowStyle.NORMAL) {
                    // For NORMAL, small window mode is switched off before the margin is restored,
                    // the reverse of the SMALL order.
                    this.activity.webViewerFragment.setSmallWindowMode(false);
                    lp = (ViewGroup.MarginLayoutParams) this.activity.webChatContainer.getLayoutParams();
                    ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
                    this.activity.webChatContainer.setLayoutParams((ViewGroup.MarginLayoutParams) lp);
                }
            }
        } else if (this.activity.chatFragment != null && this.activity.webChatContainer != null) {
            Object lp;
            if (style == WindowStyle.SMALL) {
                lp = (ViewGroup.MarginLayoutParams) this.activity.webChatContainer.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) lp).topMargin = 0;
                this.activity.webChatContainer.setLayoutParams((ViewGroup.MarginLayoutParams) lp);
            } else if (style == WindowStyle.NORMAL) {
                lp = (ViewGroup.MarginLayoutParams) this.activity.webChatContainer.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
                this.activity.webChatContainer.setLayoutParams((ViewGroup.MarginLayoutParams) lp);
            }
        }

    }

    @Override
    public void onClose(LiveParams params) {
        // The params are not used; closing just finishes the hosting activity.
        this.activity.finish();
    }
}
