package com.gartetor.util;

/**
 * CommonUtils2 under the name its caller uses.
 */
public class ImageUtils extends CommonUtils2 {
}
