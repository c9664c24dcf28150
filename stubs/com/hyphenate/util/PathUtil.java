// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the folder for chat images,
// under the app's files folder (set by EMClient.init through initDirs).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private File imagePath;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(String appKey, String userName, Context context) {
        imagePath = new File(context.getFilesDir(), "hyphenate/image");
    }

    public File getImagePath() {
        if (imagePath != null) {
            imagePath.mkdirs();
        }
        return imagePath;
    }
}
