package com.gartetor.image.loader;

/**
 * ImageLoadingListener under the name its caller uses.
 */
public interface LoadingListener extends ImageLoadingListener {
}
