/*
 * Lays out children as a fixed-column grid of equal square cells, filled row by row from a
 * GridAdapter. refreshChildren creates or reuses one child per adapter position. It also binds
 * click and long-click handlers that report that position. onMeasure stores childCount and
 * rowCount, which onLayout then reads, so layout relies on a measure pass having run first.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicGridView extends ViewGroup {
    private int lastChildCount;
    private int childCount =0;
    OnItemLongClickListener longClickListener;
    private int columnCount = 4;//列数
    private int itemSize = 30;
    private int horizontalSpacing = 12;
    private int verticalSpacing = 125;
    
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    
    OnItemClickListener itemClickListener;
    private GridAdapter adapter;
    
    private int measuredWidth;
    private int measuredHeight;
    private int rowCount;

    public TopicGridView(Context context) {
        this(context, null);
    }

    public TopicGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Attributes come from the AlbumGrid styleable by index: 0 item size, 1 columns, 2 horizontal
     * spacing, 3 bottom, 4 left, 5 right and 6 top padding, and 7 vertical spacing. Without attrs
     * the field defaults hold and all padding is 0. With attrs the fallbacks differ, for example
     * 68 for the item size.
     */
    public TopicGridView(Context context, AttributeSet attrs,  int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AlbumGrid);
            columnCount = ta.getInteger(1, 4);
            itemSize = ta.getDimensionPixelSize(0, 68);
            horizontalSpacing = ta.getDimensionPixelSize(2, 12);
            verticalSpacing = ta.getDimensionPixelSize(7, 12);
            paddingLeft = ta.getDimensionPixelSize(4, 24);
            paddingRight = ta.getDimensionPixelSize(5, 24);
            paddingTop = ta.getDimensionPixelSize(6, 12);
            paddingBottom = (int) ta.getDimension(3, 12.0F);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        childCount = getChildCount();
        if(childCount == 0) {
            // With no children the view measures itemSize by itemSize.
            super.onMeasure(MeasureSpec.EXACTLY | itemSize, MeasureSpec.EXACTLY | itemSize);
        } else {
            // Rounds children over columns upward: 10 children in 4 columns give 3 rows.
            rowCount = (childCount % columnCount == 0) ? (childCount / columnCount) : (childCount / columnCount + 1);
            for(int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // GONE children are not measured but still take a cell in onLayout.
                if(child.getVisibility() != GONE) {
                    child.measure(MeasureSpec.EXACTLY | itemSize, MeasureSpec.EXACTLY | itemSize);
                }
            }
            // With itemSize 68, vertical spacing 12, 3 rows and 12 top and bottom padding, the
            // height is 204 + 24 + 24 = 252. The width is the spec size, whatever its mode.
            measuredHeight = itemSize * rowCount + verticalSpacing * (rowCount - 1) + paddingTop + paddingBottom;
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(childCount != 0) {
            int childLeft;
            int childTop = paddingTop;
            for(int i = 0; i < rowCount; i++) {
                for(int j = 0; j < columnCount; j++) {
                    // Cells follow child index order, and the first missing child ends the layout,
                    // which covers a partly filled last row.
                    View v = getChildAt(i * columnCount + j);
                    if(v == null) {
                        return;
                    }
                    // Column x is paddingLeft + j * (itemSize + horizontalSpacing); with 24, 68
                    // and 12, the columns start at 24, 104, 184 and 264.
                    childLeft = paddingLeft + itemSize * j + horizontalSpacing * j;
                    v.layout(childLeft, childTop, childLeft + itemSize, childTop + itemSize);
                }
                childTop += itemSize + verticalSpacing;
            }
        }
    }

    /**
     * Rebinds every adapter position, so it expects one child per position, as refreshChildren
     * creates.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        if(adapter != null) {
            for(int i = 0; i < adapter.getCount(); i++) {
                View view = getChildAt(i);
                bindClickListener(view, i);
            }
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
        if(adapter != null) {
            for(int i = 0; i < adapter.getCount(); i++) {
                View view = getChildAt(i);
                bindLongClickListener(view, i);
            }
        }
    }

    private void bindClickListener(final View view, final int position) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a later listener change applies without
                // rebinding.
                if(itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    private void bindLongClickListener(final View view, final int position) {
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener != null) {
                    return longClickListener.onItemLongClick(view, position);
                }
                return false;
            }
        });
    }

    /**
     * Builds the children at once; the adapter must be non-null because refreshChildren uses it.
     */
    public void setAdpter(GridAdapter adapter) {
        this.adapter = adapter;
        refreshChildren();
    }

    public void refreshChildren() {
        // This local count shadows the childCount field that onMeasure fills.
        int childCount = adapter.getCount();
        // lastChildCount is the previous adapter count; going from 6 to 4 removes indices 5 and
        // then 4 from the end.
        if(lastChildCount > childCount) {
            for(int i = lastChildCount; i > childCount; i--) {
                if(getChildAt(i - 1) != null) {
                    removeViewAt(i - 1);
                }
            }
        }
        for(int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if(v == null) {
                // Missing positions get a new view from getView(null, i), while existing ones are
                // passed back as convertView and rebound.
                v = adapter.getView(null, i);
                addView(v);
            } else {
                v = adapter.getView(v, i);
            }
            bindClickListener(v, i);
            bindLongClickListener(v, i);
        }
        lastChildCount = childCount;
        invalidate();
    }

    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this view has been clicked.
         *
         * @param view     The view within this grid that was clicked.
         * @param position The position of the view in the adapter.
         */
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public interface GridAdapter {
        View getView(View convertView, int position);

        int getCount();
    }
}
