/*
 * Draws a four-petal flower image into an ImageView, with each petal picked by a level and scaled
 * by a fraction. Every update starts a new thread running SubPetalDrawTask, which calls drawPetals
 * to build a square bitmap off the UI thread. The task then posts the bitmap back through the
 * view's handler for SubPetalBitmapUpdater to set. drawPetals draws one petal in the top-left
 * quadrant, rotates the canvas about its center and repeats. Each petal image is decoded with the
 * previous one offered as reusable memory.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ViewSubPetal extends ImageView {
    //花瓣数量
    private static int petalCount = 4;

    /**
     * Created with the constructing thread's looper, normally the UI thread, so posted bitmap
     * updates run there.
     */
    Handler handler = new Handler();

    private int petalSize;


    public ViewSubPetal(Context context) {
        this(context, null);
    }

    public ViewSubPetal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewSubPetal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults to 28dp in pixels; a dimension at index 0 of the userPetal styleable replaces
        // it.
        petalSize = DisplayUtil.dpToPx(getContext(), 28);

        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.userPetal);
            petalSize = ta.getDimensionPixelSize(0, petalSize);
        }

    }

    /**
     * percentages and flowerXLevels each need at least four entries, one per petal in drawing
     * order.
     */
    public void updatePetals(float[] percentages, int[] flowerXLevels ) {
        drawPetalsAsync(petalSize, percentages, flowerXLevels);
    }

    public void updatePetalsWithSize(int size, float[] percentages, int[] flowerXLevels) {
        // size is in dp here and is converted, while setPetalSize stores its argument as pixels
        // unchanged.
        petalSize = DisplayUtil.dpToPx(getContext(), size);
        drawPetalsAsync(petalSize, percentages, flowerXLevels);
    }

    public void setPetalSize(int petalSize, float[] percentages, int[] flowerXLevels) {
        this.petalSize = petalSize;
        drawPetalsAsync(this.petalSize, percentages, flowerXLevels);
    }

    /**
     * Each call starts its own thread, so rapid updates can finish out of order, and whichever
     * posts last stays on the view.
     */
    public void drawPetalsAsync(int size, float[] percentages, int[] flowerXLevels) {
        Thread t = new Thread(
                new SubPetalDrawTask(this, size,
                        percentages, flowerXLevels));
        t.start();
    }


    /**
     * @param flowerXLevels  各种花瓣等级图片的key列表
     */
    final Bitmap drawPetals(int size, float[] percentages, int[] flowerXLevels) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Bitmap nullPetal = BitmapFactory.decodeResource(getResources(), R.drawable.sub_flower_null);

        // The first decode has no bitmap to reuse, and each later one offers the previous petal.
        // Each petal is therefore drawn onto the canvas before the next decode may overwrite its
        // pixels.
        Bitmap petal1 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[0]), null);
        drawPetal(petal1, percentages[0], canvas, size, nullPetal);

        // 360 / 4 gives 90 degrees, so the four petals sit at 0, 90, 180 and 270 degrees around
        // the center.
        canvas.rotate(360 / petalCount, size / 2, size / 2);
        Bitmap petal2 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[1]), petal1);
        drawPetal(petal2, percentages[1], canvas, size, nullPetal);

        canvas.rotate(360 / petalCount, size / 2, size / 2);
        Bitmap petal3 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[2]), petal2);
        drawPetal(petal3, percentages[2], canvas, size, nullPetal);

        canvas.rotate(360 / petalCount, size / 2, size / 2);
        Bitmap petal4 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[3]), petal3);
        drawPetal(petal4, percentages[3], canvas, size, nullPetal);


        petal4.recycle();
        return bitmap;
    }

    /**
     * 根据花的级别获得对应的花瓣图片
     */
    private int getPetalDrawable(int flowerXLevel) {
        // Levels 1 to 6 share the first image, and 7, 8 and 9 each have their own. Zero, negative
        // values and anything above 9 get the hollow image.
        if (flowerXLevel <= 6 && flowerXLevel > 0) {
            return R.drawable.flower_sub_first;
        } else if (flowerXLevel == 7) {
            return R.drawable.flower_sub_second;
        } else if (flowerXLevel == 8) {
            return R.drawable.flower_sub_third;
        } else if (flowerXLevel == 9) {
            return R.drawable.flower_sub_forth;
        } else {
            return R.drawable.flower_sub_hollow;
        }
    }

    private void drawPetal(Bitmap petal, float percent, Canvas canvas, int size, Bitmap nullPetal) {
        int width = size;
        if (percent <= 0) {
            // Subtracting the bitmap's full width and height puts its bottom-right corner half a
            // pixel up and left of the center, so the petal lies in the top-left quadrant before
            // rotation.
            canvas.drawBitmap(nullPetal, width / 2.0f - nullPetal.getWidth() - 0.5f, width / 2.0f - nullPetal.getHeight() - 0.5f, null);
            return;
        }
        if (percent < 1) {
            Matrix matrix = new Matrix();
            // Example: a 20 by 20 petal at 0.5 becomes 10 by 10 and, with size 56, is drawn at 28
            // - 10 - 0.5 = 17.5 on both axes.
            matrix.postScale(percent, percent);
            Bitmap scalePetal = Bitmap.createBitmap(petal, 0, 0, petal.getWidth(),
                    petal.getHeight(), matrix, true);
            canvas.drawBitmap(scalePetal, width / 2.0f - scalePetal.getWidth() - 0.5f, width / 2.0f - scalePetal.getHeight() - 0.5f, null);
            scalePetal.recycle();
        } else {
            canvas.drawBitmap(petal, width / 2.0f - petal.getWidth() - 0.5f, width / 2.0f - petal.getHeight() - 0.5f, null);
        }
    }

    public static Bitmap decodeReusableBitmap(Context context, int resId, Bitmap inBitmap) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // The first pass reads only the image's bounds into options, so canReuse can compare them
        // with the candidate.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        // If we're running on Honeycomb or newer, reuse inBitmap when its size fits
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canReuse(inBitmap, options)) {
            options.inBitmap = inBitmap;
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * Example: a mutable, unrecycled 20 by 20 candidate, with bounds of 20 by 20 and inSampleSize
     * 1, gives 20 / 1 = 20 on each axis and returns true. A null, recycled or immutable candidate,
     * any other inSampleSize or any size mismatch returns false.
     */
    private static boolean canReuse(Bitmap candidate, BitmapFactory.Options targetOptions) {
        boolean canUse = false;
        if (candidate != null) {
            if (candidate.isRecycled() || !candidate.isMutable()) {
                canUse = false;
            } else {
                if (targetOptions.inSampleSize == 1) {
                    int width = targetOptions.inSampleSize == 0 ? targetOptions.outWidth : targetOptions.outWidth / targetOptions.inSampleSize;
                    int height = targetOptions.inSampleSize == 0 ? targetOptions.outHeight : targetOptions.outHeight / targetOptions.inSampleSize;
                    canUse = candidate.getWidth() == width &&
                            candidate.getHeight() == height;
                } else {
                    canUse = false;
                }

            }
        } else {
            canUse = false;
        }

        return canUse;
    }


}
