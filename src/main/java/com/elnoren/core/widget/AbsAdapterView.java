/*
 * Base AdapterView that sizes equal-width columns from the available width and slides neighbouring
 * children into the gap when children are removed. Measuring derives the column count and width,
 * trims children beyond the adapter's item count, and hands placement to the layoutChildren and
 * measureChildren hooks, which are empty here. A flag field shared by layout, the adapter observer
 * and the removal animation decides when layout runs: data changes mark it as needed, and while
 * removal animations run, layout is held back until finishRemovalIfDone finds the shared counter
 * at zero.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.elnoren.core.ResourceHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AbsAdapterView<T extends Adapter> extends AdapterView<T> {
	T adapter;
	DataSetObserver dataSetObserver;

	int measuredHeight;
	int measuredWidth;

	int columnWidth;
	int horizontalSpacing;
	int numColumns;
	/**
	 * Width left over per column once all columns and the gaps between them are placed;
	 * computeColumns sets it on each measure.
	 */
	int stretchSpacing;

	int minWidth;
	int minHeight;

	private static final int FLAG_AUTO_FIT = 1;
	private static final int FLAG_ANIMATING = 2;
	private static final int FLAG_LAYOUT_PENDING = 4;
	private static final int FLAG_DATA_CHANGED = 8;

	public static final int ANIMATION_DURATION = 185;
	public static final int ANIMATION_DELAY = 45;

	public static final int DEFAULT_STYLE = 0;

	Interpolator translateInterpolator;

	private enum Direct {
		UP,
		DOWN
	}

	/**
	 * Bit set of the FLAG_ constants; the observer, onLayout and the removal animation all read
	 * and write it.
	 */
	int flags;

	public AbsAdapterView(Context context) {
		super(context);
	}

	public AbsAdapterView(Context context, AttributeSet attrs) {
		this(context, attrs, DEFAULT_STYLE);
	}

	public AbsAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleableArray(context, "AbsAdapterView"), defStyle, 0);
		int hSpacing = ta.getDimensionPixelSize(ResourceHelper.getStyleableIndex(context, "AbsAdapterView_horizontalSpacing"), 0);
		horizontalSpacing = hSpacing;
		int cWidth = ta.getDimensionPixelSize(ResourceHelper.getStyleableIndex(context, "AbsAdapterView_columnWidth"), 0);
		columnWidth = cWidth;
		int nColumns = ta.getInteger(ResourceHelper.getStyleableIndex(context, "AbsAdapterView_numColumns"), 0);
		this.numColumns = nColumns;
		// A zero column width turns on auto-fit, so computeColumns sets columnWidth to the whole
		// available width before deriving the count.
		if (columnWidth == 0) {
			flags |= FLAG_AUTO_FIT;
		}
		int interpolatorResource = ta.getResourceId(
				ResourceHelper.getStyleableIndex(context, "AbsAdapterView_translateAnimationInterpolator"), android.R.anim.linear_interpolator);
		loadTranslateInterpolator(context, interpolatorResource);
		minWidth = ta.getDimensionPixelSize(ResourceHelper.getStyleableIndex(context, "AbsAdapterView_android_minWidth"), 0);
		minHeight = ta.getDimensionPixelSize(ResourceHelper.getStyleableIndex(context, "AbsAdapterView_android_minHeight"), 0);
		ta.recycle();
	}

	/**
	 * Layout runs only when bounds changed, data changed or a layout was requested; during a
	 * removal animation it is only marked pending. The data-changed bit is cleared even when the
	 * view is not visible and layoutChildren was skipped.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		boolean needLayout = changed || (flags & FLAG_DATA_CHANGED) != 0 || isLayoutRequested();

		if (needLayout) {
			if ((flags & FLAG_ANIMATING) != 0) {
				flags |= FLAG_LAYOUT_PENDING;
			} else {
				if (getVisibility() == VISIBLE)
					layoutChildren();

				flags &= ~FLAG_DATA_CHANGED;
			}

		}
	}

	protected void layoutChildren() {

	}

	/**
	 * Uses the spec sizes whatever the spec mode, takes off scrollbar and padding for the column
	 * maths, and clamps the result to minWidth and minHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int widthSize = measuredWidth;
		widthSize -= getVerticalScrollbarWidth() + getPaddingLeft() + getPaddingRight();
		if (widthSize > 0) {
			computeColumns(widthSize);
			if (getVisibility() == VISIBLE)
				measureChildren(widthMeasureSpec, heightMeasureSpec);

			int childCount = getChildCount();
			int itemCount = getItemCount();
			// With no adapter, getItemCount is 0, so every child is removed here.
			if (itemCount < childCount) {
				removeViewsInLayout(itemCount, childCount - itemCount);
			}
		}
		measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
		measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {

	}

	protected void computeColumns(int widthSize) {
		if ((flags & FLAG_AUTO_FIT) != 0) {
			columnWidth = widthSize;
		}

		if (numColumns == 0) {
			// Worked case: width 300, columnWidth 90, spacing 10 gives (10+300)/(90+10) = 3
			// columns. The count is stored, so later measures take the fixed-count branch.
			numColumns = (horizontalSpacing + widthSize) / (columnWidth + horizontalSpacing);
		} else {
			// Worked case: width 300, 4 columns, spacing 10 gives (300-30)/4 = 67 pixels per
			// column, rounded down.
			columnWidth = (widthSize - (numColumns - 1) * horizontalSpacing) / numColumns;
		}
		// Reached when columnWidth exceeds the available width or numColumns came in negative.
		if (numColumns < 1) {
			throw new IllegalArgumentException("ColumnWidth is too large.");
		}
		// Continuing the first case: (300-270-20)/3 = 3 pixels of extra space per column.
		stretchSpacing = (widthSize - numColumns * columnWidth - (numColumns - 1) * horizontalSpacing) / numColumns;
	}

	@Override
	public T getAdapter() {
		return adapter;
	}

	/**
	 * The new adapter must be non-null because its register method is called directly. Any
	 * previous observer is unregistered first, so the old adapter no longer flags this view.
	 */
	@Override
	public void setAdapter(T adapter) {
		if (this.adapter != null && this.dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(this.dataSetObserver);
		}
		this.dataSetObserver = new AdapterDataObserver();
		adapter.registerDataSetObserver(this.dataSetObserver);
		this.adapter = adapter;
	}

	/**
	 * Needs at least one child and a non-empty views array. Slides up to getNumChildrenToAnim
	 * neighbours into the slots freed by the removed views. Each neighbour moves into the rect of
	 * the slot before it, with a staggered start.
	 */
	public void animateViewsRemoval(View views[]) {
		int childCount = getChildCount();
		Direct direct = Direct.UP;
		View firstChild = getChildAt(0);
		Rect r = new Rect();
		// Animation runs toward the top unless the first child is scrolled out of sight while the
		// last child is visible, in which case it runs from the end backwards.
		if (firstChild.getLocalVisibleRect(r) == false) {
			View lastChild = getChildAt(childCount - 1);
			if (lastChild.getLocalVisibleRect(r)) {
				direct = Direct.DOWN;
			}
		}

		// All animations share this start time, so only their offsets stagger them.
		long startTime = AnimationUtils.currentAnimationTimeMillis();

		flags |= FLAG_ANIMATING;

		ArrayList<ChildAnimation> animations = new ArrayList<ChildAnimation>();
		AtomicInteger animationCount = new AtomicInteger();

		int numToAnimate = getNumChildrenToAnim();

		if (direct == Direct.UP) {
			int currentRemovingIndex = 0;
			View pivotChild = views[0];
			Rect pivotChildVisibleRect = new Rect();
			Rect childVisibleRect = new Rect();
			pivotChild.getHitRect(pivotChildVisibleRect);
			int pivotPosition = getPositionForView(pivotChild);
			if (pivotPosition != INVALID_POSITION) {

				// The adapter position returned by getPositionForView is used as a child index.
				// The pivot advances through views in order, so views must be ordered the same way
				// as the children.
				for (int i = pivotPosition; i < childCount; ++i) {
					View child = getChildAt(i);
					if (pivotChild == child) {
						++currentRemovingIndex;
						if (currentRemovingIndex < views.length) {
							pivotChild = views[currentRemovingIndex];
						}
						continue;
					}
					child.getHitRect(childVisibleRect);
					ChildAnimation childAnimation = new ChildAnimation();
					// The delta moves the child from its own hit rect onto the pivot's. For
					// example, a child at left 200 sliding into a slot at left 100 gets deltaX
					// -100.
					childAnimation.animation = createRemoveAnimation(animationCount, animations.size(), startTime, child, pivotChildVisibleRect.left, pivotChildVisibleRect.top, pivotChildVisibleRect.right, pivotChildVisibleRect.bottom,
							pivotChildVisibleRect.left - childVisibleRect.left, pivotChildVisibleRect.top - childVisibleRect.top);
					childAnimation.view = child;
					animations.add(childAnimation);
					if (animations.size() >= numToAnimate) {
						break;
					}
					// The next target slot is the one just vacated by the child animated above,
					// counting from the first pivot.
					View lastChild = getChildAt(pivotPosition + animations.size());
					lastChild.getHitRect(pivotChildVisibleRect);
				}
			}
		} else if (direct == Direct.DOWN) {
			int currentRemovingIndex = views.length - 1;
			View pivotChild = views[currentRemovingIndex];
			Rect pivotChildVisibleRect = new Rect();
			Rect childVisibleRect = new Rect();
			pivotChild.getHitRect(pivotChildVisibleRect);
			int pivotPosition = getPositionForView(pivotChild);
			if (pivotPosition != INVALID_POSITION) {
				for (int i = pivotPosition; i >= 0; --i) {
					View child = getChildAt(i);
					if (pivotChild == child) {
						--currentRemovingIndex;
						if (currentRemovingIndex >= 0) {
							pivotChild = views[currentRemovingIndex];
						}
						continue;
					}
					child.getHitRect(childVisibleRect);
					ChildAnimation childAnimation = new ChildAnimation();
					childAnimation.animation = createRemoveAnimation(animationCount, animations.size(), startTime, child, pivotChildVisibleRect.left, pivotChildVisibleRect.top, pivotChildVisibleRect.right, pivotChildVisibleRect.bottom,
							pivotChildVisibleRect.left - childVisibleRect.left, pivotChildVisibleRect.top - childVisibleRect.top);
					childAnimation.view = child;
					animations.add(childAnimation);
					if (animations.size() >= numToAnimate) {
						break;
					}
					// Mirror of the upward case: the next target is the slot one step further back
					// from the first pivot.
					View lastChild = getChildAt(pivotPosition - animations.size());
					lastChild.getHitRect(pivotChildVisibleRect);
				}
			}
		}
		// The same counter is handed to every end listener. If nothing was animated it is zero,
		// and the call below ends the animating state at once.
		animationCount.set(animations.size());
		finishRemovalIfDone(animationCount);

		// Views are detached before the animations start, so children after them shift down in
		// index while the survivors are still drawn at their old spots.
		for (View v : views) {
			v.invalidate();
			this.removeViewInLayout(v);
		}

		for (ChildAnimation animation : animations) {
			animation.start();
		}

	}

	@Override
	public void removeView(View view) {
		View viewsRemoving[] = new View[] {
				view
		};
		this.animateViewsRemoval(viewsRemoving);
	}

	/**
	 * Each translation starts index times 45 ms after the shared start time. The child at index 2
	 * waits 90 ms, runs 185 ms and ends 275 ms in. Fill-after keeps it at its target until
	 * relayout.
	 */
	private Animation createRemoveAnimation(AtomicInteger animationCount, int index, long startTime,
			View targetView,
			int rectLeft, int rectTop, int rectRight, int rectBottom,
			int deltaX, int deltaY) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0,
				deltaX, 0, deltaY);
		translateAnimation.setStartTime(startTime);
		int startOffset = index * ANIMATION_DELAY;
		translateAnimation.setStartOffset(startOffset);
		translateAnimation.setDuration(ANIMATION_DURATION);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(this.translateInterpolator);
		translateAnimation.setAnimationListener(new ChildAnimationEndListener(this, animationCount, targetView, rectLeft, rectTop, rectRight,
				rectBottom));
		return translateAnimation;
	}

	/**
	 * Clearing the animating bit lets the requestLayout that follows run layoutChildren instead of
	 * only marking a layout as pending.
	 */
	void finishRemovalIfDone(AtomicInteger animationCount) {
		if (animationCount.get() == 0) {
			this.flags &= ~FLAG_ANIMATING;
			this.requestLayout();
			this.invalidate();
		}
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		return minHeight;
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		return minWidth;
	}

	/**
	 * An index of -1 appends. The overloads below all funnel into the three-argument form.
	 */
	@Override
	public void addView(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = generateDefaultLayoutParams();
			if (params == null) {
				throw new IllegalArgumentException("generateDefaultLayoutParams() cannot return null");
			}
		}
		addView(child, index, params);
	}

	@Override
	public void addView(View child, LayoutParams params) {
		addView(child, -1, params);
	}

	@Override
	public void addView(View child) {
		addView(child, -1);
	}

	@Override
	public void addView(View child, int width, int height) {
		final LayoutParams params = generateDefaultLayoutParams();
		params.width = width;
		params.height = height;
		addView(child, -1, params);
	}

	/**
	 * Adds without the built-in layout request, then asks for layout and redraw explicitly.
	 */
	@Override
	public void addView(View child, int index, LayoutParams params) {
		addViewInLayout(child, index, params, false);
		requestLayout();
		invalidate();
	}

	@Override
	public void removeAllViews() {
		this.removeAllViewsInLayout();
	}

	@Override
	public View getSelectedView() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Layout animation applies only when an animation is set and the adapter has items.
	 */
	@Override
	protected boolean canAnimate() {
		return getLayoutAnimation() != null && getItemCount() > 0;
	}

	/**
	 * Eight rows' worth of children: with 3 columns, at most 24 children slide per removal.
	 */
	protected int getNumChildrenToAnim() {
		return this.numColumns * 8;
	}

	public void loadTranslateInterpolator(Context context, int resource) {
		setTranslateAnimationInterpolator(AnimationUtils.loadInterpolator(context, resource));
	}

	public void setTranslateAnimationInterpolator(Interpolator interpolator) {
		this.translateInterpolator = interpolator;
	}

	class AdapterDataObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// Every change marks the data as changed and leads to a new layout.
			flags |= FLAG_DATA_CHANGED;
			requestLayout();
			invalidate();
		}

		/**
		 * Only marks the data as changed; the next layout pass picks it up, but no layout is
		 * requested here.
		 */
		@Override
		public void onInvalidated() {
			flags |= FLAG_DATA_CHANGED;
		}
	}

	/**
	 * Pairs a child with its animation so every animation can be started after all removals are
	 * done.
	 */
	class ChildAnimation {
		View view;
		Animation animation;

		void start() {
			view.startAnimation(animation);
		}
	}

	int getItemCount() {
		return this.adapter != null ? this.adapter.getCount() : 0;
	}

}
