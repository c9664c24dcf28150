/*
 * Lays adapter items out in one horizontal row. measureChildren builds or reuses up to numColumns
 * children from the adapter and measures each with the column width. layoutChildren then places
 * them left to right, all given the first child's measured size. Gaps come from horizontalSpacing
 * plus stretchSpacing, and half of stretchSpacing is added before the first item. The inherited
 * fields adapter, numColumns, columnWidth, horizontalSpacing and stretchSpacing tie the two passes
 * together.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class HorizontalAdapterView extends AbsAdapterView<Adapter> {

    public HorizontalAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalAdapterView(Context context, AttributeSet attrs) { 
        this(context, attrs, 0);
    } 
    
    public HorizontalAdapterView(Context context) {
        super(context);
    }

    @Override
    protected void layoutChildren() {
        // Nothing is laid out when the adapter is empty, even if stale children remain.
        int n = getItemCount();
        if (n == 0) {
            return;
        }
        n = getChildCount();
        if (n <= 0) {
            return;
        }
        View child = getChildAt(0);
        // Example: paddingLeft 10, stretchSpacing 8, horizontalSpacing 4, cw 50 gives the first
        // child 14..64 and the second child 76..126.
        int left = getPaddingLeft() + stretchSpacing / 2;
        int cw = child.getMeasuredWidth();
        int ch = child.getMeasuredHeight();
        // Java evaluates the arguments left to right, so left += cw both supplies the right edge
        // and leaves left there, ready for the next gap.
        child.layout(left, 0, left += cw, ch);
        int spacing = horizontalSpacing + stretchSpacing;
        for (int i = 1; i < n; i++) {
            child = getChildAt(i);
            // Every later child reuses cw and ch from child 0, so items that measured to a
            // different size are still drawn at the first item's size.
            child.layout(left += spacing, 0, left += cw, ch);
        }
    }

    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int n = getItemCount();
        if (n <= 0) {
            return;
        }
        final int hMode = MeasureSpec.getMode(widthMeasureSpec);
        // At most numColumns items are built, so adapter items beyond that count are never shown.
        if (n > numColumns) {
            n = numColumns;
        }
        View convertView = null;
        for (int i = 0; i < n; i++) {
            convertView = getChildAt(i);
            if (convertView == null) {
                // The child index doubles as the adapter position, so an existing child i is
                // always rebound to item i.
                convertView = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                    convertView.setLayoutParams(lp);
                }
                // OR-ing the parent's width mode with columnWidth builds a width spec whose size
                // is columnWidth. This only works while columnWidth fits in the size bits.
                measureChild(convertView, hMode | columnWidth, heightMeasureSpec);
                addViewInLayout(convertView, i, lp, true);
            } else {
                View view = adapter.getView(i, convertView, this);
                if (view != convertView) {
                    // A different view is provided, get rid of the
                    // old one.
                    removeDetachedView(convertView, false);
                    removeViewInLayout(convertView);
                    // Now add the new one
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp == null) {
                        lp = generateDefaultLayoutParams();
                        view.setLayoutParams(lp);
                    }
                    measureChild(view, hMode | columnWidth, heightMeasureSpec);
                    // The replacement goes in at the same index i, so the child order keeps
                    // matching the adapter positions.
                    addViewInLayout(view, i, lp, true);
                } else {
                    measureChild(convertView, hMode | columnWidth, heightMeasureSpec);
                }     
            }
        }
    }
}
