package com.gartetor.image.loader;

/**
 * PauseOnScrollListener under the name its callers use.
 */
public class ImageLoadOnScrollListener extends PauseOnScrollListener {

    public ImageLoadOnScrollListener(ImageLoader2 imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
