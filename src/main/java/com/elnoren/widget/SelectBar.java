/*
 * Horizontal tab strip whose TextView children act as options, with a drawable highlight that
 * slides under the chosen one. initView tags each TextView with its index and wires clicks to
 * changeSelectedView, which sets the target rectangle and the text colors. onDraw then steps
 * currentRect toward targetRect over successive frames and reports the end of a click-started
 * slide through SelectedViewOnClickListener. setCurItem places the highlight directly without
 * sliding. The highlight drawable is drawn without a null check, so setSelectedDrawable has to be
 * called before the bar is first drawn.
 */
package com.elnoren.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择条，始终指向选择的view，选择的view外形可以有自己制定
 *
 */
public class SelectBar extends LinearLayout {
	protected static final String TAG = SelectBar.class.getSimpleName();
	private Drawable selectedDrawable;
	private Paint paint;
	private List<TextView> textViews;
	/**
	 * A click sets this flag and the end of the slide clears it, so moveAnimationOver fires once
	 * per click and never for setCurItem.
	 */
	private boolean moveOver = false;
	private int targetPosition = 0;
	/**
	 * currentRect is where the highlight is drawn now and targetRect is where it should end; both
	 * are created lazily on the first draw.
	 */
	Rect currentRect;
	Rect targetRect;
	public int offSetX;
	SelectedViewOnClickListener selectedViewOnClick;

	public interface SelectedViewOnClickListener {
		public void onClick(View view);

		public void moveAnimationOver();
	}

	public SelectBar(Context context) {
		this(context, null);
	}

	public SelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default; clearing this flag lets the highlight be painted.
		setWillNotDraw(false);
		textViews = new ArrayList<TextView>();
		paint = new Paint();
		paint.setAntiAlias(true);
		offSetX = computeVerticalScrollOffset();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		int childCount = getChildCount();
		if (childCount == 0) {
			throw new RuntimeException("at least put one text view in the xml for SelectBar");
		}
		for (int i = 0; i < childCount; i++) {
			if (getChildAt(i) instanceof TextView) {
				TextView item = (TextView) getChildAt(i);
				OnClickListener onClickListerner = new OnClickListener() {
					@Override
					public void onClick(View view) {
						changeSelectedView((Integer) view.getTag());
						if (selectedViewOnClick != null) {
							selectedViewOnClick.onClick(view);
						} else {
							Log.e(TAG, "selectedViewOnClick is null, is it should be null?");
						}
					}
				};
				// The tag is the position in textViews, not the child index, so non-TextView
				// children do not shift the numbering.
				item.setTag(textViews.size());
				item.setOnClickListener(onClickListerner);
				textViews.add(item);
			}
		}
		// The first TextView starts with the selected text color.
		setTextColor(getTextViewAt(0));
	}

	public TextView getTextViewAt(int index) {
		return textViews.get(index);
	}

	public void changeSelectedView(int index) {
		View chosenTextView = getTextViewAt(index);
		setRectLocation(chosenTextView, targetRect);
		setTextColor(chosenTextView);
		moveOver = true;
		invalidate();
	}

	final void setRectLocation(View view, Rect targetRect) {
		targetRect.left = initLeft(view);
		targetRect.right = initRight(view);
		targetRect.top = initTop(view);
		targetRect.bottom = initBottom(view);
	}

	private void setTextColor(View view) {
		for (int i = 0; i < textViews.size(); i++) {
			View childAt = getTextViewAt(i);
			if (childAt instanceof TextView) {
				if (childAt.equals(view))
					((TextView) childAt).setTextColor(Color.WHITE);
				else
					((TextView) childAt).setTextColor(Color.rgb(14, 111, 231));// 设置非选中的textview的颜色
			}
		}
	}

	public void setCurItem(final int position) {
		// targetPosition matters only before the first draw, because initRect builds the
		// rectangles from it only while they are null.
		targetPosition = position;
		setTextColor(getTextViewAt(position));
		post(new Runnable() { // view绘制完后才会有rect的值
					@Override
					public void run() {
						// Both rectangles get the same bounds, so onDraw has no distance to cover
						// and the highlight jumps without sliding.
						setRectLocation(getTextViewAt(position), targetRect);
						setRectLocation(getTextViewAt(position), currentRect);
					}
				});
	}

	/**
	 * 为选中的view设置click
	 * @param selectedViewOnClick
	 */
	public void setSelectedViewOnClickListener(SelectedViewOnClickListener selectedViewOnClick) {
		this.selectedViewOnClick = selectedViewOnClick;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each frame moves the highlight by a tenth of the bar's width. For example, a width of
		// 600 gives a step of 60. From left 0 to a target of 200 the frames give 60, 120 and 180,
		// then the gap of 20 is under 60, so the rectangle snaps to 200 and the slide ends.
		int offset = getWidth() / 10;
		paint.setColor(Color.rgb(14, 111, 231));// 设置选中view的颜色
		paint.setStyle(Paint.Style.FILL);

		initRect(getTextViewAt(targetPosition));

		// Only left and right are copied; top and bottom keep currentRect's own values.
		if (Math.abs(currentRect.left - targetRect.left) < offset) {// 防止过大的抖动
			currentRect.left = targetRect.left;
			currentRect.right = targetRect.right;
		}
		if (currentRect.left > targetRect.left) { // 从右往左移动
			currentRect.left -= offset;
			currentRect.right -= offset;
			invalidate(); // 移动后invalidate,再次draw
		}
		if (currentRect.left < targetRect.left) { // 从左往右移动
			currentRect.left += offset;
			currentRect.right += offset;
			invalidate(); // 移动后invalidate,再次draw
		}
		if (currentRect.left == targetRect.left && moveOver) {
			if (selectedViewOnClick != null) {
				selectedViewOnClick.moveAnimationOver();
			} else {
				Log.e(TAG, "selectedViewOnClick is null, is it should be null?");
			}
			moveOver = false;
		}
		selectedDrawable.setBounds(currentRect.left, currentRect.top, currentRect.right, currentRect.bottom);
		selectedDrawable.draw(canvas);
	}

	private void initRect(View view) {
		if (currentRect == null) { // currentRec指向当前的绘制对象的几何信息
			currentRect = new Rect(initLeft(view), initTop(view), initRight(view), initBottom(view));
		}
		if (targetRect == null) { // targetRect指向目标绘制对象的几何信息
			targetRect = new Rect(initLeft(view), initTop(view), initRight(view), initBottom(view));
		}
	}

	private int initBottom(View view) {
		return view.getBottom();
	}

	private int initTop(View view) {
		return view.getTop();
	}

	private int initRight(View view) {
		return view.getRight();
	}

	private int initLeft(View view) {
		return view.getLeft();
	}

	public Drawable getSelectedDrawable() {
		return selectedDrawable;
	}

	public void setSelectedDrawable(Drawable selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
	}
}
