package com.elnoren.mobile.fanya.ui;

/**
 * Hides the top bar; posted with a delay by the fragment and by CoverTouchListener.
 */
class HideTopBarRunnable implements Runnable {
    final PptImageFragment fragment;

    HideTopBarRunnable(PptImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.topBar.setVisibility(8);
    }
}
