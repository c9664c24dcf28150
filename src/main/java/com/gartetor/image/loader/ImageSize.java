package com.gartetor.image.loader;

/**
 * The size that an image is decoded to.
 */
public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {

    private int sampleSize = 1;

    public ImageSize(int width, int height) {
        super(width, height);
    }

    /** Decode at 1/sampleSize of the full size at most. */
    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public int getSampleSize() {
        return sampleSize;
    }
}
