/*
 * Rewrites image URLs on the photo host to ask for a given thumbnail size or the original image.
 * Other URLs are returned unchanged, and empty input becomes an empty string.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;

public class ImageUrlUtils {
    public static final String PHOTO_HOST = "images.example";
    private static final int SMALL_SIZE = 50;
    private static final int LARGE_SIZE = 66;

    public static String getSmallUrl(Context context, String originalUrl) {
        // The density is truncated before the multiply, so a density of 1.5 gives 1 × 50 = 50
        // pixels and 3.0 gives 150.
        int size = (int) DisplayUtils.getDensity(context) * SMALL_SIZE;
        return resizeUrl(originalUrl, size, size);
    }


    public static String getLargeUrl(Context context, String originalUrl) {
        int size = (int) DisplayUtils.getDensity(context) * LARGE_SIZE;
        return resizeUrl(originalUrl, size, size);
    }

    public static String resizeUrl(String originalUrl, int width, int height) {
        return replaceSizeParams(originalUrl, width, height);
    }

    /**
     * 将图片服务器地址中默认的缩略图尺寸替换为指定的宽高，其他地址原样返回
     */
    public static String replaceSizeParams(String originalUrl, int width, int height) {
        String url = originalUrl;

        if (StringUtils3.isEmpty(originalUrl)) {
            url = "";
        } else if (originalUrl.contains(PHOTO_HOST)) {
            // Only the default 100_100c size token is rewritten, so for 150 × 150 it becomes
            // psize=150_150c; a URL without that token is returned as is.
            url = originalUrl.replace("psize=100_100c", "psize=" + width + "_" + height + "c");
        }

        return url;
    }

    public static String toOriginalUrl(String originalUrl) {
        String url = originalUrl;
        if (StringUtils3.isEmpty(originalUrl)) {
            url = "";
        } else if (originalUrl.contains(PHOTO_HOST)) {
            url = originalUrl.replace("psize=100_100c", "psize=origin");
        }
        return url;
    }
}
