package com.gartetor.widget;

/**
 * Holds the back listener.
 */
public class BackHandler {

    public interface OnBackListener {
        void onBack();
    }
}
