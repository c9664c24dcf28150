package com.elnoren.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import com.elnoren.core.ResourceHelper;

/**
 * 格子布局视图。
 * 
 * <ol>
 * <li><b>verticalSpacing</b>：垂直间距</li>
 * </ol>
 */
public class GridLayoutView extends AbsAdapterView<Adapter> {
  int verticalSpacing;
  int rowCount;
  private int itemHeight;
  private int itemWidth;

  @Override
  protected void layoutChildren() {
    super.layoutChildren();

    final int itemCount = getItemCount();
    // With no items, no layout is done beyond the base class.
    if (itemCount == 0) {
      return;
    }
    final int childCount = getChildCount();
    final int xOrigin = getPaddingLeft();
    int x;
    int y = getPaddingTop();
    int index = 0;
    for (int i = 0; i < rowCount; i++) {
      if (index >= childCount) {
        break;
      }
      View child = getChildAt(index);
      // Half of the extra stretch space goes before the first column; every later column is
      // preceded by the full spacing plus the stretch.
      x = xOrigin + stretchSpacing / 2;
      child.layout(x, y, x + itemWidth, y + itemHeight);
      x += itemWidth;
      index++;

      for (int j = 1; j < numColumns; j++) {
        if (index >= childCount) {
          break;
        }
        child = getChildAt(index);
        x += horizontalSpacing + stretchSpacing;
        child.layout(x, y, x + itemWidth, y + itemHeight);
        x += itemWidth;
        index++;
      }
      y += itemHeight + verticalSpacing;
    }
  }

  @Override
  protected void measureChildren(final int widthMeasureSpec, final int heightMeasureSpec) {
    final int itemCount = getItemCount();
    if (numColumns <= 0 || itemCount <= 0) {
      return;
    }
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // Loop through the total children, measuring them and adding them into the
    // list of children if needed.
    rowCount = itemCount / numColumns + (itemCount % numColumns > 0 ? 1 : 0);
    for (int i = 0; i < itemCount; i++) {
      View child = getChildAt(i);
      if (child == null) {
        // We don't have a child based on this id, so we need to ask the
        // adapter for one.
        child = adapter.getView(i, null, this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
          lp = generateDefaultLayoutParams();
          // The view may not have had layout parameters set already
          // so
          // we need to do it here
          child.setLayoutParams(lp);
        }
        // The column width is combined with the parent's width mode by bitwise OR to form the
        // child's width spec.
        final int widthMeasureMode = columnWidth | widthMode;
        measureChild(child, widthMeasureMode, heightMeasureSpec);

        // Children in adapter.
        addViewInLayout(child, i, lp, true);
      } else {
        final View updatedChild = adapter.getView(i, child, this);
        // If it's still the same, we just update the measurements of
        // the
        // view to
        // be the same as before.
        if (updatedChild != child) {
          // The adapter returned a different view, so the old one is
          // replaced.
          removeDetachedView(child, false);
          removeViewInLayout(child);
          ViewGroup.LayoutParams lp = updatedChild.getLayoutParams();
          if (lp == null) {
            lp = generateDefaultLayoutParams();
            // The view may not have had layout parameters set
            // already
            // so we need to do it here
            updatedChild.setLayoutParams(lp);
          }
          final int widthMeasureMode = columnWidth | widthMode;
          measureChild(updatedChild, widthMeasureMode, heightMeasureSpec);
          addViewInLayout(updatedChild, i, lp, true);
        } else {
          final int widthMeasureMode = columnWidth | widthMode;
          measureChild(child, widthMeasureMode, heightMeasureSpec);
        }

      }
    }
    final View firstChild = getChildAt(0);
    // Every item is assumed to have the size of the first child.
    itemHeight = firstChild.getMeasuredHeight();
    itemWidth = firstChild.getMeasuredWidth();
    // For example, 4 rows of 50 pixels with spacing 10 and padding 0 give 230.
    measuredHeight = itemHeight * rowCount
        + verticalSpacing * (rowCount - 1)
        + getPaddingTop() + getPaddingBottom();
    // This adds the gap between column and item to the leftover spacing that computeColumns has
    // just set for this pass.
    stretchSpacing += columnWidth - itemWidth;
  }

  public GridLayoutView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    TypedArray a;
    a = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleableIds(context, "GridView"), defStyle, 0);
    verticalSpacing = a.getDimensionPixelOffset(ResourceHelper.getStyleableIndex(context, "GridView_verticalSpacing"), 0);
    a.recycle();
  }

  public GridLayoutView(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GridLayoutView(final Context context) {
    super(context);
  }
}
