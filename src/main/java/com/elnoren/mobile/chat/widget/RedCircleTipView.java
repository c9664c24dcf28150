/*
 * Paints a filled red circle of fixed 9dp radius at the centre of a TextView before the normal
 * text drawing, so the text appears on top as a reminder badge.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gartetor.util.DisplayUtils;

/**
 * 用于显示消息提醒的TextView
 */

public class RedCircleTipView extends TextView {
    private Paint paint;

    public RedCircleTipView(Context context) {
        super(context);
        initPaint();
    }

    public RedCircleTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 重写绘制图形
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The radius does not follow the view size, so a view smaller than 18dp clips the circle.
        int radius = DisplayUtils.dpToPx(getContext(), 9);
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        super.onDraw(canvas);
    }
}
