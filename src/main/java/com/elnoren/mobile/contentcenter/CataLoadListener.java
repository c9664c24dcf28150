package com.elnoren.mobile.contentcenter;

/**
 * Drives the loading of a catalogue page that slides in: onPageChanged starts its load once the
 * page is shown, cancel stops it when the page is left.
 */
public interface CataLoadListener {
    void onPageChanged();

    void cancel();
}
