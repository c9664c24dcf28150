// Stand-in for the yancy ImageSelector library (not on Maven Central). open() starts
// ImageSelectorActivity for request code 1002, which hands the picking on to Android's own picker
// and answers with the paths under "select_result", as the library does.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public final class ImageSelector {

    private static final int IMAGE_REQUEST_CODE = 1002;
    static final String EXTRA_RESULT = "select_result";

    private ImageSelector() {
    }

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_MULTI, config.mutiSelect);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_SIZE, config.maxSize);
        activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
