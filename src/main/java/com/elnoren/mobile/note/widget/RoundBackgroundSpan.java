/*
 * Draws a run of text on a rounded rectangle, widening the run by the padding on both sides. The
 * padding is also used as the corner radius.
 */
package com.elnoren.mobile.note.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** 
 * @description ReplacementSpan子类  
 *   
 */
public class RoundBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private int width;
    private int padding;
    private int spacing;

    public RoundBackgroundSpan(int backgroundColor, int textColor, int padding) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.padding = padding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The measured width is cached for draw, which relies on getSize having run for the same
        // range. For example, text measuring 40px with padding 8 takes 56px. fm is left untouched,
        // so the line height does not change.
        width = (int) (paint.measureText(text, start, end) + 2 * padding);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        // The rectangle spans from the font's ascent to its descent around baseline y, not the
        // full line from top to bottom. The text is then drawn inset by padding in the text color.
        canvas.drawRoundRect(new RectF(x, y + paint.ascent(), width + x, y + paint.descent()), padding, padding, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
    }
}
