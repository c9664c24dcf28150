/*
 * Indeterminate spinner that draws a fixed grey full-circle track and a 45-degree white arc inside
 * the padding, without reading the progress value. Each onDraw advances the arc's start angle by
 * 10 degrees and schedules another draw 30 ms later, so it keeps redrawing itself, about 333
 * degrees per second. One Paint is reused: both draw steps set style, colour and width, then reset
 * it to the base flags.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.elnoren.core.util.DisplayUtil;

/**
 * Progress indicator that draws a rotating arc over a circular track.
 */
public class CircleProgressBar extends ProgressBar
{
	private int startAngle = 0;
    private int sweepAngle = 45;

    //默认的进度条属性
    private int trackColor;
    private int progressColor;
    /**
     * Holds dp only until init converts it to pixels; from then on it holds pixels.
     */
    private int strokeWidth = 2; //进度条圆环宽度，默认2dp

    private Paint paint;
    /**
     * Reused on every frame, so drawing creates no new objects.
     */
    private RectF arcBounds;

    public CircleProgressBar(Context context)
    {
        super(context);

        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Must run in every constructor because onDraw uses arcBounds, paint and the pixel stroke
     * width.
     */
    private void init() {

        trackColor = Color.rgb(135, 138, 140);
        progressColor = Color.rgb(255,255,255);

        //根据缺省strokeWidth和屏幕密度计算相应strokeWidth
        strokeWidth = DisplayUtil.dpToPx(getContext(), strokeWidth);
        arcBounds = new RectF();

        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // Colour 0 is fully transparent; the draw steps set the real colour before each use.
        paint.setColor(0);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Insets by the full stroke width plus padding on each side, so the stroke, centred on the
        // oval, stays inside the view.
        arcBounds.set(strokeWidth + getPaddingLeft(), strokeWidth + getPaddingTop(),
                getWidth() - strokeWidth - getPaddingRight(),
                getHeight() - strokeWidth - getPaddingBottom());
        drawTrack(canvas, arcBounds);
        drawProgress(canvas, arcBounds);

        // Advancing before the delayed redraw makes the next frame start 10 degrees further on;
        // the modulo keeps the angle in 0 to 359.
        startAngle += 10;
        postInvalidateDelayed(30);
        startAngle %= 360;
    }

    /**
     * 背景环
     */
    private void drawTrack(Canvas canvas, RectF arcBounds) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);

        canvas.save();
        canvas.drawArc(arcBounds, 0, 360.0f, false, paint);
        canvas.restore();
        resetPaint();
    }

    /**
     * 进度条
     */
    private void drawProgress(Canvas canvas, RectF arcBounds){
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.save();
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.restore();
        resetPaint();
    }

    /**
     * Paint.reset clears the flags too, so initPaint reapplies anti-aliasing, dithering and
     * filtering.
     */
    private void resetPaint(){
        paint.reset();
        initPaint();
    }
}
