/*
 * Draws the reader's current page by handing the loader's current bitmap to the show mode, which
 * does the drawing. Both the loader and the mode are linked back to this view when they are set,
 * so they can refer to it.
 */
package com.elnoren.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.reader.bookreader.BookPageLoader;
import com.elnoren.reader.bookreader.PageShowMode;
import com.elnoren.reader.bookreader.ReaderActionListener;

/**
 * The reader's page: it shows the loader's current page the way the show mode draws it.
 */
public class BookView extends View {

	private BookPageLoader pageLoader;
	private PageShowMode pageMode;
	private int viewWidth;
	private int viewHeight;

	public BookView(Context context) {
		super(context);
	}

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBookPageLoader(BookPageLoader loader) {
		pageLoader = loader;
		// The loader gets a reference to this view, so it can reach the view when it needs to.
		loader.setView(this);
	}

	public void setPageMode(PageShowMode mode) {
		pageMode = mode;
		// The context is cast to ReaderActionListener, so the hosting context must implement it or
		// this call throws.
		mode.attach(this, (ReaderActionListener) getContext());
		postInvalidate();
	}

	public PageShowMode getPageMode() {
		return pageMode;
	}

	/** The size the pages are laid out for. */
	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageMode != null) {
			// With no loader the mode gets a null bitmap and must handle it.
			pageMode.draw(canvas, pageLoader == null ? null : pageLoader.getCurrentBitmap());
		}
	}
}
