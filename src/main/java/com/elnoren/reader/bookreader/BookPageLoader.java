package com.elnoren.reader.bookreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.dao.BookDao;
import com.elnoren.reader.bitmap.BitmapManager;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.reader.document.PageWordInfo;
import com.elnoren.reader.view.BookView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the pages to show, one at a time, off the main thread, and keeps the last few: the page
 * asked for becomes the current one, and the reader hears when it is there.
 */
public class BookPageLoader {

	private static final int CACHE_PAGES = 3;

	private final Activity activity;
	private final ReaderActionListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Map<String, BookPageInfo> cache = new LinkedHashMap<String, BookPageInfo>();
	private BitmapManager bitmapManager;
	private BookDao bookDao;
	private BookReaderInfo readerInfo;
	private BookView view;
	private BookPageInfo current;
	private PageInfo pending;
	private boolean paused;
	private volatile boolean busy;

	public BookPageLoader(Activity activity) {
		this.activity = activity;
		this.listener = (ReaderActionListener) activity;
		ReaderManager.getInstance(activity).setLoader(this);
	}

	public void setBitmapManager(BitmapManager bitmapManager) {
		this.bitmapManager = bitmapManager;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setReaderInfo(BookReaderInfo readerInfo) {
		this.readerInfo = readerInfo;
	}

	public void setView(BookView view) {
		this.view = view;
	}

	public void setViewSize(int width, int height) {
		if (bitmapManager != null) {
			bitmapManager.setViewSize(width, height);
			bitmapManager.setOutputSize(width, height);
		}
	}

	public BookPageInfo getCurrentPageInfo() {
		return current;
	}

	/** The picture of the page shown; null while it loads. */
	public Bitmap getCurrentBitmap() {
		return current == null ? null : current.bitmap;
	}

	public boolean isBusy() {
		return busy;
	}

	/** Loads the page (again, when forced) and makes it the current one. */
	public void loadPage(final PageInfo page, boolean force) {
		if (page == null) {
			return;
		}
		String key = page.pageType + "_" + page.pageNo;
		BookPageInfo cached;
		synchronized (cache) {
			cached = force ? null : cache.get(key);
		}
		if (cached != null) {
			// shown after the caller has made the page the current one, as a page loaded anew is
			// (goToPage loads, then changes the page: shown at once, it went to the page left)
			final BookPageInfo shown = cached;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					show(shown);
				}
			});
			return;
		}
		if (paused) {
			pending = page;
			return;
		}
		setLoading(true);
		busy = true;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				PageWordInfo words = new PageWordInfo();
				try {
					PageOutDataInfo data = bitmapManager.loadPageData(page);
					if (data != null && data.bitmapData != null) {
						bitmap = data.bitmapData.getBitmap();
					}
					// the layout engine's words of the page (its first word's record anchors the
					// font zoom, bookmarks and notes)
					if (readerInfo == null || !readerInfo.isPdfBook() || bitmapManager.setPageWordInfo(words) != 0) {
						words = null;
					}
				} catch (RuntimeException e) {
					bitmap = null;
				}
				final BookPageInfo info = new BookPageInfo(page, bitmap);
				info.pageContent.pageWordsInfo = words;
				synchronized (cache) {
					cache.put(info.pageKey, info);
					while (cache.size() > CACHE_PAGES) {
						cache.remove(cache.keySet().iterator().next());
					}
				}
				busy = false;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						show(info);
					}
				});
			}
		});
	}

	private void show(BookPageInfo info) {
		if (activity.isFinishing()) {
			return;
		}
		current = info;
		setLoading(false);
		listener.loadingPageSuccess(info);
		if (view != null) {
			view.postInvalidate();
		}
	}

	private void setLoading(boolean loading) {
		if (view != null && view.getPageMode() != null) {
			view.getPageMode().loading = loading;
		}
		listener.onLoadStatusChanged();
	}

	public void reloadPage() {
		if (readerInfo != null && readerInfo.currentPage != null) {
			loadPage(readerInfo.currentPage, true);
		}
	}

	/** Draws the current page again; forced, it is loaded again first. */
	public void refreshPage(boolean force) {
		if (force) {
			reloadPage();
		} else if (view != null) {
			view.postInvalidate();
		}
	}

	public void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/** Holds new loads until resumed. */
	public void pauseLoading() {
		paused = true;
	}

	public void resumeLoading() {
		paused = false;
		if (pending != null) {
			PageInfo page = pending;
			pending = null;
			loadPage(page, true);
		}
	}

	public void release() {
		executor.shutdownNow();
		clearCache();
		ReaderManager.getInstance(activity).setLoader(null);
	}
}
