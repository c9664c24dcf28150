// Stand-in for the thumbnail loader type of the yancy ImageSelector library (not on Maven
// Central).
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
