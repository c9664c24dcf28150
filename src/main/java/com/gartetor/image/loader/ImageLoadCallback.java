package com.gartetor.image.loader;

/**
 * ImageLoadListener under the name its callers use.
 */
public class ImageLoadCallback extends ImageLoadListener {
}
