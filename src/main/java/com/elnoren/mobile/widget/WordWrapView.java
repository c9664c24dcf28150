/*
 * Lays out children left to right and wraps to a new row when the next child would pass the right
 * edge. onMeasure pads and measures every child at its natural size, then reports the full width
 * and a height covering the rows. onLayout repeats the same row walk to place each child. Only
 * MODE_WRAP does either, so in another mode children are not placed and the height is zero.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.util.DisplayUtils;

public class WordWrapView extends ViewGroup {

    public static final int MODE_WRAP = 0; // 换行
    public static final int MODE_NONE = 1; // 不换行
    private int paddingHor = 10;
    private int paddingVertical = 5;
    private int startMargin = 15;
    private int itemMargin = 10;
    private int mode = MODE_WRAP; // 默认流式布局模式【自动换到新行】

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These replace the field defaults with density-scaled values; startMargin becomes 10 dp
        // here rather than 15.
        paddingHor = DisplayUtils.dpToPx(context, 10);
        paddingVertical = DisplayUtils.dpToPx(context, 5);
        startMargin = DisplayUtils.dpToPx(context, 10);
        itemMargin = DisplayUtils.dpToPx(context, 10);
    }

    public void setPaddingHor(int paddingHor) {
        this.paddingHor = paddingHor;
    }

    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
    }

    public void setTextMargin(int textMargin) {
        this.itemMargin = textMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 摆放子View【流式布局】
        int cCount = getChildCount();
        // 当前View的右边坐标
        int cLeft = startMargin;
        // 当前View的底部坐标
        int cBottom = 0;
        // 当前View所在的行数
        int column = 1;
        // 父View的宽度
        int maxWidth = r - l;
        if (mode == MODE_WRAP) { // 换行
            // cLeft is the right edge of the current child. Take width 300, startMargin and
            // itemMargin 30, and three children 100 wide and 40 tall. The first spans 30..130 and
            // the second 160..260. The third would end at 390, so it starts row 2 at 30..130 with
            // bottom (30 + 40) × 2 = 140.
            for (int i = 0; i < cCount; i++) {
                View childView = getChildAt(i);
                int cWidth = childView.getMeasuredWidth();
                int cHeight = childView.getMeasuredHeight();
                if (i == 0) {
                    cLeft += cWidth;
                } else {
                    cLeft += itemMargin + cWidth;
                }
                if (cLeft > maxWidth) {
                    column++;
                    cLeft = startMargin + cWidth;
                }
                // Each row's bottom comes from the current child's own height, so rows line up
                // evenly only when children share a height.
                cBottom = (itemMargin + cHeight) * column;
                childView.layout(cLeft - cWidth, cBottom - cHeight, cLeft,
                        cBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 该行View所有占用宽度
        int lineWidth = startMargin;
        // 按行数计算的高度
        int lineHeight = 0;
        // 总高度
        int height = 0;
        // 该行View所在的行数
        int column = 1;
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int cWidth = 0;
        int cHeight = 0;
        View childView = null;
        int cCount = getChildCount();

        if (mode == MODE_WRAP) { // 换行
            for (int i = 0; i < cCount; i++) {
                childView = this.getChildAt(i);
                childView.setPadding(paddingHor, paddingVertical, paddingHor,
                        paddingVertical);
                // measure(0, 0) passes UNSPECIFIED specs of size 0, so each child reports its
                // natural size, including the padding just set.
                childView.measure(0, 0);
                cWidth = childView.getMeasuredWidth();
                cHeight = childView.getMeasuredHeight();
                lineWidth += itemMargin + cWidth;
                if (lineWidth > wSize) {
                    column++;
                    lineWidth = cWidth + startMargin;
                }
                lineHeight = (itemMargin + cHeight) * column;
                height = lineHeight;
            }
        }
        this.setMeasuredDimension(wSize, height);
    }

}
