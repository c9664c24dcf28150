package com.elnoren.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tabs with a bar under the current one that follows the pager as it is swiped.
 */
public class GeneralSelectBar extends LinearLayout {
    private final Paint paint = new Paint();
    private int position;
    private float offset;

    public GeneralSelectBar(Context context) {
        super(context);
        init();
    }

    public GeneralSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        paint.setColor(Color.rgb(0x0e, 0x6f, 0xe7));
    }

    /**
     * The pager is at page position, moved by positionOffset (0 to 1) towards the next one.
     */
    public void setOffset(int position, float positionOffset, float extra) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) count;
        float left = (position + offset) * tabWidth;
        float barHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - barHeight, left + tabWidth, getHeight(), paint);
    }
}
