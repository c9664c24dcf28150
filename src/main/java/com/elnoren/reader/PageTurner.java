/*
 * Moves the reader one page forward or back through the shared BookReaderInfo and records the
 * outcome in pageState. A move is refused when the page cache offset reaches its limit. Otherwise
 * the loader's start page is pinned to a BookPagesInfo built from the first word record of the
 * page on view, the loader fetches the page, and the cache shifts. The context passed in must
 * implement ReaderActionListener.
 */
package com.elnoren.reader;

import android.content.Context;

import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.document.BookPagesInfo;

public class PageTurner {
	protected ReaderActionListener reader;
	protected Context context;
	protected BookReaderInfo readerInfo;
	
	private final int upperLimit = 6;
	private final int lowerLimit = -5;
	
	/**
	 * 1 or -1 means the offset limit was hit, 50 or -50 means no start page or no page could be
	 * loaded, and 100 or -100 means the move went through.
	 */
	public int pageState = 0;
	
	private BookPagesInfo pageInfo;
	
	
	public PageTurner(Context context) {
		this.context = context;
		reader = (ReaderActionListener) context;
		readerInfo = reader.getBookReaderInfo();
	}
	
	public void nextPage() {
		if(!canGoNext()) {
			pageState = 1;
			return;
		}
		
		pageState = 100;
		if (!loadPageInfo()) {
			reader.isLoadingPage(true);
			pageState = 50;
			return;
		}
		
		if (readerInfo.pageLoader.loadNextPage() == -1) {
			pageState = 50;
			return;
		}
		
		readerInfo.pageCache.moveNext();
	}
	
	public void prevPage() {
		if(!canGoPrev()) {
			pageState = -1;
			return;
		}
		
		pageState = -100;
		if (!loadPageInfo()) {
			reader.isLoadingPage(true);
			pageState = -50;
			return;
		}
		
		if (readerInfo.pageLoader.loadPrevPage() == -1) {
			pageState = -50;
			return;
		}
		
		readerInfo.pageCache.movePrev();
	}
	
	private boolean loadPageInfo() {
		if (pageInfo == null && readerInfo.pageView.mBookPageInfo != null) {
			pageInfo = new BookPagesInfo();
			pageInfo.setRecord(readerInfo.pageView.mBookPageInfo.content.pageWordsInfo.getFirstWordRecord());
		}
		
		if (pageInfo != null) {
			readerInfo.pageLoader.setStartPage(pageInfo);
			return true;
		}
		
		return false;
	}
	
	public void clearPageInfo() {
		pageInfo = null;
	}
	
	public boolean canGoNext() {
		int currState = readerInfo.pageCache.getOffset();
		return currState < upperLimit;
	}
	
	public boolean canGoPrev() {
		int currState = readerInfo.pageCache.getOffset();
		return currState > lowerLimit;
	}
}
