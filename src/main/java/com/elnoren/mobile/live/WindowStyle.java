package com.elnoren.mobile.live;

/**
 * How big the live window is: small (floating), normal or large (full screen).
 */
public enum WindowStyle {
    SMALL, NORMAL, LARGE
}
