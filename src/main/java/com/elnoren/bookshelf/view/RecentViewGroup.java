package com.elnoren.bookshelf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.elnoren.bookshelf.R;

public class RecentViewGroup extends ViewGroup {

    /**
     * Pixel value readAttributes falls back to when an attribute is missing.
     */
    private final static int OVERLAP_DEFAULT = 40;

    @SuppressWarnings("FieldCanBeLocal")
    private AdapterDataObserver dataObserver;

    private BaseAdapter adapter;

    // 移动距离
    private int moveDistance;

    /**
     * Horizontal overlap in pixels between neighbors: each next child's right edge lies this far
     * right of the previous child's left edge.
     */
    private int overlappedWidth;

    public RecentViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public RecentViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public RecentViewGroup(Context context) {
        super(context);
        readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.RecentViewGroup);

            // getDimension returns pixels, truncated to int here.
            overlappedWidth = (int)array.getDimension(R.styleable.RecentViewGroup_overlappedWidth,
                    OVERLAP_DEFAULT);
            moveDistance = (int)array.getDimension(R.styleable.RecentViewGroup_moveDistance,
                    OVERLAP_DEFAULT);

            array.recycle();
        } else {
            overlappedWidth = OVERLAP_DEFAULT;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingBottom = getPaddingBottom();

        final int count = getChildCount();

        // Right edge of the first child, chosen to center the group, whose width is the children's
        // total minus one overlap per gap. For example, width 400, three 100px children and
        // overlap 40 give a group of 220 and a start of 400 - 90 = 310, so the children occupy
        // 210..310, 150..250 and 90..190.
        int right = (r - l) - ((r - l - (getChildTotalWidth() - overlappedWidth * (count - 1))) >> 1);

        // Every child shares this bottom above the bottom padding, so taller children reach
        // higher.
        int bottom = (b - t) - paddingBottom;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int left = right - child.getMeasuredWidth();
            int top = bottom - child.getMeasuredHeight();


            child.layout(left, top, right, bottom);

            right = left + overlappedWidth;
        }


    }

    /**
     * Sum of measured widths, so it is meaningful only after the children have been measured.
     */
    private int getChildTotalWidth() {
        int width = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            width += getChildAt(i).getMeasuredWidth();
        }

        return width;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The group takes whatever size it is offered and 0 when unspecified; it does not size
        // itself from its children.
        int width = resolveWidth(widthMeasureSpec);
        int height = resolveHeight(heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int resolveWidth(int widthSpecSize) {
        int specMode = MeasureSpec.getMode(widthSpecSize);
        int specSize = MeasureSpec.getSize(widthSpecSize);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

            case MeasureSpec.UNSPECIFIED:
                break;


        }

        return result;
    }

    private int resolveHeight(int heightSpecSize) {
        int specMode = MeasureSpec.getMode(heightSpecSize);
        int specSize = MeasureSpec.getSize(heightSpecSize);
        int result = 0;
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

            case MeasureSpec.UNSPECIFIED:
                break;


        }

        return result;
    }

    /**
     * Passes the parent's own specs through, except that a positive layout width or height becomes
     * an EXACTLY spec of that size; MATCH_PARENT and WRAP_CONTENT are negative, so they keep the
     * parent spec. GONE children are skipped.
     */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0, size = getChildCount(); i < size; i++) {
            final View child = getChildAt(i);

            int childWidthMeasureSpec = widthMeasureSpec;
            int childHeightMeasureSpec = heightMeasureSpec;

            final LayoutParams lp = child.getLayoutParams();

            if (null != lp) {
                if (lp.height > 0) {
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height,
                            MeasureSpec.EXACTLY);
                }

                if (lp.width > 0) {
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
                            MeasureSpec.EXACTLY);
                }
            }

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    private class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            refreshViews();
        }

        @Override
        public void onInvalidated() {
            refreshViews();
        }
    }

    /**
     * Moves the observer from the old adapter to the new one, then calls notifyDataSetChanged so
     * the observer's refreshViews builds the children at once.
     */
    @SuppressWarnings("deprecation")
    public void setAdapter(BaseAdapter adapter) {
        if (null != this.adapter && null != dataObserver) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;
        dataObserver = new AdapterDataObserver();

        this.adapter.registerDataSetObserver(dataObserver);
        this.adapter.notifyDataSetChanged();


        requestLayout();
    }

    /**
     * Discards every child and asks the adapter for fresh views, passing null so none is reused;
     * animations on the old children are cleared before they are removed.
     */
    private void refreshViews() {
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            getChildAt(i).clearAnimation();
        }

        removeAllViews();

        final BaseAdapter adapter = this.adapter;

        count = adapter.getCount();

        for (int i = 0; i < count; ++i) {
            View view = adapter.getView(i, null, this);

            // Only views that are themselves click listeners get ChildClickListener, which lets
            // animateChildSwipe cast the top child to OnClickListener.
            if (view instanceof View.OnClickListener) {
                view.setOnClickListener(new ChildClickListener(this));
            }

            view.clearAnimation();

            // Inserting at index 0 reverses the order: adapter item 0 ends up as the last child,
            // laid out leftmost and drawn on top.
            addView(view, 0);
        }

        requestLayout();
    }

    /**
     * The topmost (last) child gets its own onClick directly. For the rightmost child at index 0,
     * the child at index 1 slides left by moveDistance, and any other child slides itself right by
     * moveDistance. Each slide lasts 400 ms and holds its end position, and the listener receives
     * the clicked child, not the animated one.
     */
    void animateChildSwipe(View child) {
        if (child.equals(getChildAt(getChildCount() - 1))) {
            // 最上层的子项直接响应点击
            ((View.OnClickListener) child).onClick(child);
        } else {
            AnimationSet animationSet = new AnimationSet(false);

            View animatedChild = child;

            // 首项动画
            if (child.equals(getChildAt(0))) {

                // A single child is also the last child and was handled above, so this branch runs
                // with two or more.
                if (getChildCount() > 1) {
                    // 点击首项时第二项左移
                    animatedChild = getChildAt(1);
                    final TranslateAnimation translateAnimation =
                            new TranslateAnimation(0, -moveDistance, 0, 0);

                    translateAnimation.setDuration(400);
                    translateAnimation.setFillAfter(true);

                    animationSet.addAnimation(translateAnimation);

                }
            } else {
                final TranslateAnimation translateAnimation =
                        new TranslateAnimation(0, moveDistance, 0, 0);

                translateAnimation.setDuration(400);
                translateAnimation.setFillAfter(true);

                animationSet.addAnimation(translateAnimation);
            }

            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new ChildSwipeAnimListener(this, child));

            animatedChild.startAnimation(animationSet);

        }
    }
}
