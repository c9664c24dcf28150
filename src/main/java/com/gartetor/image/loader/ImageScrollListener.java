package com.gartetor.image.loader;

/**
 * PauseOnScrollListener under the name its callers use.
 */
public class ImageScrollListener extends PauseOnScrollListener {

    public ImageScrollListener(ImageLoader2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
