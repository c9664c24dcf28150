package com.gartetor.util;

/**
 * Image URLs of a given size.
 */
public class ImageUrlUtils {

    public static String getThumbnailUrl(String url, int width, int height, int type) {
        return CommonUtils2.resizeImageUrl(url, width, height, type);
    }
}
