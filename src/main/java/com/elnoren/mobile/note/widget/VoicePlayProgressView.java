/*
 * An ImageView that draws a ring arc over its image when showProgress is on and maxLength is
 * positive. The arc sweeps clockwise from the top by the share curLength/maxLength of a full
 * circle. Each setter stores its value and invalidates, so the ring is redrawn on the next frame.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The record/play button of the voice recorder; while a recording plays, a ring around it shows
 * how far playback has come (curLength of maxLength seconds).
 */
public class VoicePlayProgressView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private boolean showProgress;
    private long maxLength;
    private long curLength;

    public VoicePlayProgressView(Context context) {
        this(context, null);
    }

    public VoicePlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke converted to pixels; for example, 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x00, 0x99, 0xff));
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
        invalidate();
    }

    public void setCurLength(long curLength) {
        this.curLength = curLength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showProgress && maxLength > 0) {
            // Inset by half the stroke so the whole stroke stays inside the view's bounds and is
            // not clipped at the edges.
            float inset = paint.getStrokeWidth() / 2;
            ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Starts at -90 degrees, the top. curLength is capped at maxLength, so the sweep never
            // passes 360; for example, 15 of 60 gives 90 degrees. The maxLength > 0 check above
            // avoids dividing by zero.
            canvas.drawArc(ring, -90, 360f * Math.min(curLength, maxLength) / maxLength, false, paint);
        }
    }
}
