/*
 * Interface for touch handling, a bitmap, page count and per-page visibility.
 */
package com.elnoren.reader;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public interface PageHost {

    boolean onTouch(MotionEvent event);

    Bitmap getBitmap();

    int getPageCount();

    void setPageVisible(boolean visible, int page);
}
