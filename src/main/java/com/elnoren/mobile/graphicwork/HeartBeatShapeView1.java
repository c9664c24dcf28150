/*
 * Draws a voice-level indicator: a grey disc whose radius follows the speech volume, plus a fading
 * ring that either grows repeatedly or shrinks away. start() and setVolume() each create one
 * worker thread. Every 5 ms or so, each thread posts a frame message to ShapeHandler, which
 * changes currentRadius, currentVolume and alpha and then invalidates the view. startWithCallback
 * sets animating, which makes both threads post the shrink message, and stores the callback
 * ShapeHandler calls when the shrink ends.
 */
package com.elnoren.mobile.graphicwork;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class HeartBeatShapeView1 extends View {
    private static final int ANIM_PERIOD = 300;
    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_RECORDING = 2;
    private static final String TAG = HeartBeatShapeView1.class.getSimpleName();
    private int screenWidth;
    private int screenHeight;
    private float offsetY;
    private Paint paint;
    float currentRadius;
    int targetVolume;
    int alpha;
    boolean animating;
    /**
     * Ends both worker loops for good, since start() and setVolume() create a thread only while
     * its field is null.
     */
    boolean stopped = false;
    int currentVolume;
    Handler handler = new ShapeHandler(this);
    private Thread animThread;
    private Thread volumeThread;
    float minRadius;
    boolean showOuterRing;
    AnimationEndCallback endCallback;

    public HeartBeatShapeView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public HeartBeatShapeView1(Context context) {
        this(context, null);
    }

    public HeartBeatShapeView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Places the centre offsetY above the bottom of the visible window frame, where offsetY is
     * half of 90 dp plus 74 dp. At density 3, offsetY = 135 + 222.5 = 357.5 px and minRadius = 135
     * - 15 = 120 px. This runs on every growth message, so the size fields stay 0 until the first
     * one arrives.
     */
    final void updateMetrics() {
        Rect outRect = new Rect();
        this.getWindowVisibleDisplayFrame(outRect);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;
        int screenW = dm.widthPixels;
        this.screenHeight = screenH - outRect.top - (screenH - outRect.bottom);
        this.screenWidth = screenW;
        float btnSpeakMarginBottom = dm.density * 74.0F + 0.5F;
        float btnSpeakHeight = dm.density * 90.0F;
        Log.i(TAG, "screenHeight:" + screenH + ", btnSpeakHeight:" + btnSpeakHeight + ", btnSpeakMarginBottom : " + btnSpeakMarginBottom +
                ", statusBarHeight:" + outRect);
        this.offsetY = btnSpeakHeight / 2.0F + btnSpeakMarginBottom;
        this.minRadius = btnSpeakHeight / 2.0F - 15.0F;
    }

    /**
     * Returns to the repeating growth cycle from minRadius, with the inner ring shown again.
     */
    public void start() {
        this.animating = false;
        this.currentRadius = this.minRadius;
        this.showOuterRing = true;
        if (this.animThread == null) {
            this.animThread = new ShapeAnimThread(this);
            this.animThread.start();
        }
    }

    /**
     * Stores only the target; VolumeAnimThread's messages move currentVolume toward it in steps of
     * 1.
     */
    public void setVolume(int volume) {
        this.targetVolume = volume;
        this.invalidate();
        if (this.volumeThread == null) {
            this.volumeThread = new VolumeAnimThread(this);
            this.volumeThread.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        // For example, currentVolume 10 with minRadius 120 gives a disc of radius 150.
        int radius = (int) ((float) (this.currentVolume * 3) + this.minRadius);
        this.drawFill(canvas, radius);
        this.drawOuterStroke(canvas, radius);
        // drawRing keeps the STROKE style that drawOuterStroke left on the shared paint, so this
        // order matters.
        this.drawRing(canvas);
    }

    private void drawRing(Canvas canvas) {
        this.paint.setColor(Color.argb(this.alpha, 205, 205, 205));
        this.paint.setStrokeWidth(6.0F);
        canvas.drawCircle((float) (this.screenWidth / 2), (float) this.screenHeight - this.offsetY, this.currentRadius + 1.0F, this.paint);
        // The inner ring, 20 px inside, shows once the ring is more than 20 px past minRadius. It
        // stays until ShapeHandler's first wrap clears showOuterRing.
        if (this.currentRadius > this.minRadius + 20.0F && this.showOuterRing) {
            canvas.drawCircle((float) (this.screenWidth / 2), (float) this.screenHeight - this.offsetY, this.currentRadius - 20.0F, this.paint);
        }
    }

    private void drawOuterStroke(Canvas canvas, int radius) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(3.0F);
        this.paint.setColor(Color.rgb(195, 195, 195));
        canvas.drawCircle((float) (this.screenWidth / 2), (float) this.screenHeight - this.offsetY, radius + 1, this.paint);
    }

    private void drawFill(Canvas canvas, int radius) {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.rgb(221, 221, 221));
        canvas.drawCircle((float) (this.screenWidth / 2), (float) this.screenHeight - this.offsetY, radius, this.paint);
    }

    /**
     * Posts one shrink message now; the running threads keep posting it for as long as animating
     * stays true.
     */
    public void startWithCallback(AnimationEndCallback callback) {
        this.animating = true;
        this.endCallback = callback;
        this.handler.sendEmptyMessage(2);
    }

    public void stop() {
        this.stopped = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface AnimationEndCallback {
        void onFinished();
    }
}
