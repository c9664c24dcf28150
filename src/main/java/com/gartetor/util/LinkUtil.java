package com.gartetor.util;

/**
 * Holds the callback of a tapped link (see LinkUtils).
 */
public class LinkUtil {

    public interface StringCallback {
        /** The URL of the tapped link. */
        default void onLinkClick(String url) {
        }
    }
}
