/*
 * Draws a five-petal flower with a small filled center into an ImageView, with each petal picked
 * by a level and scaled by a fraction. Updates queue a UserPetalDrawTask on a static executor
 * shared by every instance. The task calls drawPetals off the UI thread and posts the bitmap back
 * through the view's handler. drawPetals places one petal in the top-left quadrant, rotates the
 * canvas 72 degrees about the center and repeats. Each decoded petal is passed to the next decode
 * as reusable memory.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.concurrent.Executor;

/**
 * @ClassName: ViewUserPetal
 * @description: 显示用户的五个花瓣
 */
public class ViewUserPetal extends ImageView {

    /**
     * Shared by all ViewUserPetal instances, so draws from many views queue through the same
     * executor.
     */
    private static Executor executor = ThreadPools.newBoundedExecutor(3, 3, 5);

    private float offset = 0.8f;//花瓣与中心的间距
    /**
     * Bound to the looper of the thread that constructs the view, normally the UI thread, where
     * posted bitmap updates run.
     */
    Handler handler = new Handler();

    /**
     * Example: a 40 by 40 empty-petal image shrinks to about 10 by 10.
     */
    private float scaleFactor = 0.26f;//无花瓣缩放比例

    private int petalSize;

    public ViewUserPetal(Context context) {
        this(context, null);
    }

    public ViewUserPetal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewUserPetal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults to 24dp in pixels unless the dimension at index 0 of the userPetal styleable
        // supplies a size.
        petalSize = DisplayUtil.dpToPx(getContext(), 24);

        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.userPetal);
            petalSize = ta.getDimensionPixelSize(0, petalSize);
        }

    }

    /**
     * Both arrays need at least five entries, one per petal in drawing order.
     */
    public void updatePetals(float[] percentages, int[] flowerXLevels ) {
        drawPetalsAsync(petalSize, percentages, flowerXLevels);
    }

    public void updatePetalsWithSize(int size, float[] percentages, int[] flowerXLevels) {
        // size is in dp here; setPetalSize takes pixels as given.
        petalSize = DisplayUtil.dpToPx(getContext(), size);
        drawPetalsAsync(petalSize, percentages, flowerXLevels);
    }

    public void setPetalSize(int petalSize, float[] percentages, int[] flowerXLevels) {
        this.petalSize = petalSize;
        drawPetalsAsync(this.petalSize, percentages, flowerXLevels);
    }

    public void drawPetalsAsync(int size, float[] percentages, int[] flowerXLevels) {
        // Draws are queued rather than run at once. When several draws for this view complete,
        // each posts its bitmap, and the last one posted stays.
        executor.execute(new UserPetalDrawTask(this, size, percentages, flowerXLevels));
    }


    /**
     * @param flowerXLevels 各种花瓣等级图片的key列表
     */
    final Bitmap drawPetals(int size, float[] percentages, int[] flowerXLevels) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        Bitmap nullPetal = BitmapFactory.decodeResource(getResources(), R.drawable.user_flower_null);

        // The first petal has no reuse candidate, and each later decode may write into the
        // previous petal's memory. That is why each petal is drawn before the next one is decoded.
        Bitmap petal1 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[0]), null);
        drawPetal(petal1, percentages[0], canvas, size, nullPetal);

        // 72 degrees is a fifth of a turn, so the five petals end up evenly spaced.
        canvas.rotate(72, size / 2, size / 2);
        Bitmap petal2 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[1]), petal1);
        drawPetal(petal2, percentages[1], canvas, size, nullPetal);

        canvas.rotate(72, size / 2, size / 2);
        Bitmap petal3 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[2]), petal2);
        drawPetal(petal3, percentages[2], canvas, size, nullPetal);

        canvas.rotate(72, size / 2, size / 2);
        Bitmap petal4 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[3]), petal3);
        drawPetal(petal4, percentages[3], canvas, size, nullPetal);

        canvas.rotate(72, size / 2, size / 2);
        Bitmap petal5 = decodeReusableBitmap(getContext(), getPetalDrawable(flowerXLevels[4]), petal4);
        drawPetal(petal5, percentages[4], canvas, size, nullPetal);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        //设置Cap样式
        paint.setStrokeCap(Paint.Cap.ROUND);
        //画实心圆
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置paint的颜色
        paint.setColor(Color.parseColor("#B11B1B"));

        //绘制中心花核
        canvas.drawCircle(size / 2.0f, size / 2.0f, 2, (paint));
        // petal5 and nullPetal are released only after the center circle, the last drawing on the
        // canvas, is done.
        petal5.recycle();
        nullPetal.recycle();
        return bitmap;
    }

    /**
     * 根据花的级别获得对应的花瓣图片
     */
    private int getPetalDrawable(int flowerXLevel) {
        // Levels 1 to 6 share one image, and 7, 8 and 9 have one each. Zero, negatives and values
        // above 9 fall back to the empty-petal image.
        if (flowerXLevel <= 6 && flowerXLevel > 0) {
            return R.drawable.user_flower_first;
        } else if (flowerXLevel == 7) {
            return R.drawable.user_flower_second;
        } else if (flowerXLevel == 8) {
            return R.drawable.user_flower_third;
        } else if (flowerXLevel == 9) {
            return R.drawable.user_flower_forth;
        } else {
            return R.drawable.user_flower_null;
        }
    }

    private void drawPetal(Bitmap petal, float percent, Canvas canvas, int size, Bitmap nullPetal) {
        int width = size;
        // Zero or negative fractions draw the empty-petal image shrunk by scaleFactor instead of
        // the level image.
        if (percent <= 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);
            Bitmap scalePetal = Bitmap.createBitmap(nullPetal, 0, 0, nullPetal.getWidth(),
                    nullPetal.getHeight(), matrix, true);
            // Subtracting the full scaled width and height plus offset puts the petal's
            // bottom-right corner 0.8 pixel up and left of the center.
            canvas.drawBitmap(scalePetal, width / 2.0f - scalePetal.getWidth() - offset, width / 2.0f - scalePetal.getHeight() - offset, null);
            scalePetal.recycle();
            return;
        }
        if (percent < 1) {
            Matrix matrix = new Matrix();
            // Example: a 20 by 20 petal at 0.75 becomes 15 by 15 and, with size 48, is drawn at 24
            // - 15 - 0.8 = 8.2 on both axes. Fractions of 1 or more skip this branch and draw the
            // petal unscaled.
            matrix.postScale(percent, percent);
            Bitmap scalePetal = Bitmap.createBitmap(petal, 0, 0, petal.getWidth(),
                    petal.getHeight(), matrix, true);
            canvas.drawBitmap(scalePetal, width / 2.0f - scalePetal.getWidth() - offset, width / 2.0f - scalePetal.getHeight() - offset, null);
            scalePetal.recycle();
        } else {
            canvas.drawBitmap(petal, width / 2.0f - petal.getWidth() - offset, width / 2.0f - petal.getHeight() - offset, null);
        }
    }

    public static Bitmap decodeReusableBitmap(Context context, int resId, Bitmap inBitmap) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // The first pass reads only the bounds, so canReuse can compare them with the candidate
        // before any pixels are decoded.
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
     * True only for a non-null, unrecycled, mutable candidate with inSampleSize 1 whose width and
     * height equal the decoded bounds divided by that sample size, for example 20 by 20 against
     * bounds of 20 by 20.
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
