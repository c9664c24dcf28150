package com.gartetor.image.loader;

/**
 * RoundedBitmapDisplayer under the name its caller uses.
 */
public class SimpleBitmapDisplayer extends RoundedBitmapDisplayer {

    public SimpleBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
