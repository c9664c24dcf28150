package com.gartetor.util;

/**
 * DisplayUtils under the name its callers use.
 */
public class DisplayUtil extends DisplayUtils {
}
