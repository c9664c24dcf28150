package com.elnoren.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress of a download, 0 to 100, shown as a ring with the percentage.
 */
public class RoundProgressBar extends CircularProgressBar {

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLoading(true);
	}

	public RoundProgressBar(Context context) {
		super(context);
		setLoading(true);
	}

	@Override
	public synchronized void setProgress(int progress) {
		setProgress((float) progress);
	}
}
