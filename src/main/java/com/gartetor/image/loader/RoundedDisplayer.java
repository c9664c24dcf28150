package com.gartetor.image.loader;

/**
 * RoundedBitmapDisplayer under the name its caller uses.
 */
public class RoundedDisplayer extends RoundedBitmapDisplayer {

    public RoundedDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
