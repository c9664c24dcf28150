/*
 * ListView whose fading edges take a color from the fadeColor attribute, because getSolidColor
 * returns it.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.elnoren.core.ResourceHelper;

/**
 * Allows to customize the color used for the fading edges.
 */
public class FadingListView extends ListView {
	/**
	 * Stays 0 when the attribute is absent, and also when the view is built with the context-only
	 * constructor, which reads no attributes.
	 */
	private int fadeColor;

	public FadingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public FadingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public FadingListView(Context context) {
		super(context);
	}

	/**
	 * Resolves the styleable ids and index by name through ResourceHelper at runtime, and recycles
	 * the TypedArray after the single read.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceHelper.getStyleableIds(context, "ExtAttribute"));
		fadeColor = a.getColor(ResourceHelper.getStyleableIndex(context, "ExtAttribute_fadeColor"), 0);
		a.recycle();
	}

	@Override
	public int getSolidColor() {
		return fadeColor;
	}
}
