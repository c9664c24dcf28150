package com.elnoren.mobile.settings;

/**
 * The colour style chosen on the settings screen (one of the style buttons), which the
 * subscription grid is drawn in.
 */
public class DisplaySettings {
    public static int styleIndex = 0;
    public static int displayMode = 0;

    /** The number of styles the settings screen offers. */
    public static int getStyleCount() {
        return 6;
    }
}
