/*
 * Callbacks for page, progress and loading changes, touch events, start and stop, and showing and
 * hiding of the reader.
 */
package com.elnoren.reader;

import android.view.MotionEvent;

public interface ReaderListener {

	void onPageChanged(int curIndex);
	
	void onProgressChanged(int progress);
	void onLoadingChanged(boolean isLoading);
	
	boolean onTouch(MotionEvent ev);
	
	void onStart();
	
	void onStop();
	
	void onShow();
	
	void onHide();
}
