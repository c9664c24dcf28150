package com.gartetor.image.loader;

/**
 * The app's image loader (see ImageLoader), under the name most callers use.
 */
public class ImageLoader2 extends ImageLoader {

    private static volatile ImageLoader2 instance;

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    public static ImageLoader2 get() {
        return getInstance();
    }
}
