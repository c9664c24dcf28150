/*
 * Tab button that draws a red rounded badge with a white count, placed right of its horizontal
 * centre. setNumText stores the text and requests a redraw, and onDraw paints the badge only when
 * the text is non-empty and not "0". The paints and baseline offset are built once in the
 * constructors, so the 10 sp text size is fixed for the view's life.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.TabButton;

public class TabNumberButton extends TabButton {
    private Paint paint;
    private Paint countPaint;
    private String numText;
    private float textBaseline;

    public TabNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TabNumberButton(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {

        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);

        countPaint = new Paint();
        countPaint.setColor(Color.WHITE);
        countPaint.setAntiAlias(true);
        countPaint.setTextSize(DisplayUtils.spToPx(getContext(), 10.0F));
        countPaint.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetrics fontMetrics = countPaint.getFontMetrics();
        final float fontTotalHeight = (fontMetrics.bottom - fontMetrics.top) / 2;
        // offY is the font box midpoint relative to the baseline. For example, top -12 and bottom
        // 4 give 8 + (-12) = -4, and subtracting it in onDraw puts the text's vertical centre at r
        // + 2.
        final float offY = fontTotalHeight + fontMetrics.top ;

        textBaseline = offY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(numText) && !"0".equals(numText)) {
            int width = getWidth();
            int r = DisplayUtils.dpToPx(getContext(), 9.0F);
            // Text width plus 2 dp of padding. It is then raised to at least 18 dp, so a one-digit
            // count gives a circle-like badge as wide as it is tall.
            int textWidth = (int) countPaint.measureText(numText) + DisplayUtils.dpToPx(getContext(), 2.0F);

            int cw = width / 2 + DisplayUtils.dpToPx(getContext(), 7.0F);
            int cbw = DisplayUtils.dpToPx(getContext(), 18.0F);
            textWidth = textWidth > cbw ? textWidth : cbw;

            // The badge spans from y = 3 px to 2r + 3 px, which is 18 dp high below a 3 px top
            // inset.
            RectF rectf = new RectF(cw, 3f, textWidth + cw, (2 * r + 3));
            canvas.drawRoundRect(rectf, r,r, paint);

            // x is the badge's horizontal centre, because countPaint draws text centre-aligned.
            canvas.drawText(numText, textWidth / 2 + cw, r + 2 - textBaseline, countPaint);
        }
    }

    public void setNumText(String num) {
        this.numText = num;
        // postInvalidate allows this to be called from a non-UI thread.
        postInvalidate();
    }
}
