package com.gartetor.widget;

/**
 * Holds the callback that a page refreshes through.
 */
public class PopupDismissListener {

    public interface Callback {
        void onRefresh();
    }
}
