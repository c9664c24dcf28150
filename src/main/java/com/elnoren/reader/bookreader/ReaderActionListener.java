/*
 * Implemented by the reading screen; PageShowMode reads the book's state through getBookReaderInfo
 * and sends page turns to goToPage.
 */
package com.elnoren.reader.bookreader;

import android.view.MotionEvent;
import android.view.View;

import com.elnoren.reader.document.PageInfo;

/**
 * What the reader's parts ask of the reading screen.
 */
public interface ReaderActionListener {

	BookReaderInfo getBookReaderInfo();

	void goToPage(PageInfo pageInfo);

	void onClickButton(EnumReaderButton id, View v, int value);

	boolean isLoadingPage(boolean showTips);

	void updateToolsBar(int dir, int target);

	void back();

	void loadingPageSuccess(BookPageInfo bookPageInfo);

	void onLoadStatusChanged();

	void onPageChanged(PageInfo pageInfo);

	/**
	 * True when the screen handled the tap itself; false lets the show mode turn the page by where
	 * the tap fell.
	 */
	boolean onSingleTapUp(MotionEvent ev);

	void showHintMessage(String message);
}
