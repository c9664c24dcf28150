package com.elnoren.reader.bookreader;

import android.graphics.Bitmap;

import com.elnoren.reader.document.MultimediaPage;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageWordInfo;

/**
 * A page loaded for reading: its picture, its key and its content (words and pictures).
 */
public class BookPageInfo {

	/** What is on a page: its words, and the pictures or links that can be tapped. */
	public static class PageContent {
		public PageWordInfo pageWordsInfo;

		/** The picture or link at the point; none on pages without them. */
		public MultimediaPage clickOnMultimediaPage(int x, int y) {
			return null;
		}
	}

	public final PageInfo pageInfo;
	public final String pageKey;
	public Bitmap bitmap;
	public final PageContent pageContent = new PageContent();
	public final PageContent pageData = pageContent;
	public final PageContent content = pageContent;

	public BookPageInfo(PageInfo pageInfo, Bitmap bitmap) {
		this.pageInfo = pageInfo;
		this.pageKey = pageInfo.pageType + "_" + pageInfo.pageNo;
		this.bitmap = bitmap;
	}

	/** Whether the point is on the page's "go to page" box; pages drawn as pictures have none. */
	public boolean isGotoHit(float x, float y) {
		return false;
	}
}
