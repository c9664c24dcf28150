package com.elnoren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderActionListener;

import java.lang.reflect.Field;

/**
 * A tool bar of the reader. Its public view fields are bound, once inflated, to the child views
 * whose ids bear the fields' names; it slides in and out of the screen.
 */
public class BaseReaderLayout extends LinearLayout {

	protected Context mContext;
	protected ReaderActionListener mActionListener;
	protected BookReaderInfo mBookReaderInfo;

	public BaseReaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseReaderLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		if (context instanceof ReaderActionListener) {
			mActionListener = (ReaderActionListener) context;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (Field field : getClass().getFields()) {
			if (View.class.isAssignableFrom(field.getType()) && field.getDeclaringClass() != View.class) {
				int id = ResourceHelper.getResourceId(mContext, "id", field.getName());
				View child = id == 0 ? null : findViewById(id);
				if (child != null) {
					try {
						field.set(this, child);
					} catch (IllegalAccessException ignored) {
					}
				}
			}
		}
	}

	/** Takes the book's reader info, once it is known. */
	protected void initData() {
		if (mActionListener != null) {
			mBookReaderInfo = mActionListener.getBookReaderInfo();
		}
	}

	public void changeReadMode() {
	}

	public void show() {
	}

	public void hidden() {
	}

	/** Slides the bar in (show) or out towards dir (-1 up, 1 down). */
	protected void showView(View view, boolean show, int dir) {
		if (show == (view.getVisibility() == VISIBLE)) {
			return;
		}
		Animation animation = show
				? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, dir, Animation.RELATIVE_TO_SELF, 0)
				: new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, dir);
		animation.setDuration(200);
		view.setVisibility(show ? VISIBLE : GONE);
		view.startAnimation(animation);
	}
}
