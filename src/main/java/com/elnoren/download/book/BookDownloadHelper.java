package com.elnoren.download.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.download.config.DownloadConfig;
import com.elnoren.download.service.DownloadService;
import com.elnoren.mobile.projector.pptprojector.PptDownloadListener;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookIntentUtils;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads books and their covers for the screens that show them: into the book's folder for
 * the shelf, into the cache for books read straight away. Each download is keyed by the book's
 * ssid; the shelf row follows its state (completed 0 downloading, 1 done, 2 stopped).
 */
public class BookDownloadHelper {

	private Context context;
	private DownloadTaskRegistry registry;
	private boolean connected;
	/** The listeners this helper added, let go on release. */
	private final List<Object[]> added = new ArrayList<Object[]>();

	public void init(Context context) {
		this.context = context.getApplicationContext();
		registry = new DownloadTaskRegistry(this.context);
	}

	public void setActivity(Activity activity) {
		init(activity);
	}

	public void register(Activity activity) {
		init(activity);
	}

	public void unregister() {
		release();
	}

	/** Starts the download service that keeps downloads going. */
	public void connect() {
		context.startService(new Intent(context, DownloadService.class));
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}

	/** Stops telling this helper's listeners; the downloads go on. */
	public void release() {
		for (Object[] entry : added) {
			if (entry[1] instanceof ShelfStateListener) {
				continue;
			}
			DownloadTaskRegistry.removeListener((String) entry[0], (DownloadListener) entry[1]);
		}
		added.clear();
		connected = false;
	}

	public void removeListener(String key, DownloadListener listener) {
		DownloadTaskRegistry.removeListener(key, listener);
	}

	private void start(String id, String url, String path, Header[] headers,
			DownloadListener... listeners) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (DownloadTaskRegistry.contains(id)) {
			for (DownloadListener l : listeners) {
				DownloadTaskRegistry.addListener(id, l);
			}
		} else {
			registry.addTask(id, url, path, null, headers, listeners);
		}
		for (DownloadListener l : listeners) {
			added.add(new Object[] { id, l });
		}
	}

	/** Downloads a shelf book into its folder; the target hears how it goes. */
	public void bindTarget(Book book, ShelfDao shelfDao, DownloadListener target) {
		download(book, shelfDao, target);
	}

	public void download(Book book, ShelfDao shelfDao, DownloadListener listener) {
		File file = BookIntentUtils.getBookFileDefault(book);
		start(book.ssid, book.pdzUrl, file.getAbsolutePath(), null,
				new ShelfStateListener(book.ssid, shelfDao), listener);
	}

	/** Puts the book on the shelf and downloads it. */
	public void addToShelf(Book book, ShelfDao shelfDao, DownloadListener listener) {
		if (!shelfDao.isExist(book.ssid)) {
			book.completed = 0;
			shelfDao.insert(book);
		}
		download(book, shelfDao, listener);
	}

	public void saveBook(Book book, ShelfDao shelfDao, DownloadListener listener) {
		addToShelf(book, shelfDao, listener);
	}

	/** Resumes the download of a book from an OPDS catalogue, with the catalogue's account. */
	public void resumeOpds(Book book, ShelfDao shelfDao, DownloadListener target, String dirName,
			String tempName, String indexName) {
		Header[] headers = null;
		if (AppPaths.opdsUsername != null && AppPaths.opdsPassword != null) {
			String auth = AppPaths.opdsUsername + ":" + AppPaths.opdsPassword;
			headers = new Header[] { new BasicHeader("Authorization",
					"Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP)) };
		}
		File file = BookIntentUtils.getBookFileDefault(book);
		start(book.ssid, book.pdzUrl, file.getAbsolutePath(), headers,
				new ShelfStateListener(book.ssid, shelfDao), target);
	}

	/**
	 * Downloads a book to read at once into the cache; when it is there, AppPaths
	 * .ACTION_DOWNLOAD_FINISHED is broadcast with the book as "bookinfo".
	 */
	public void download(final Book book) {
		File file = new File(context.getExternalCacheDir(), book.ssid + Book.getBookExt(book.bookType));
		start(book.ssid, book.pdzUrl, file.getAbsolutePath(), null, new DownloadListener() {
			@Override
			public void onCompleted(String key) {
				context.sendBroadcast(new Intent(AppPaths.ACTION_DOWNLOAD_FINISHED)
						.putExtra("bookinfo", book));
			}
		});
	}

	/** Downloads the book to its path; its ssid leaves the list when it is done. */
	public void downloadAndTrack(Book book, ArrayList<String> ssids) {
		String url = book.pdzUrl != null ? book.pdzUrl : book.bookProtocol;
		start(book.ssid, url, book.bookPath, null, new PptDownloadListener(context, book, ssids));
	}

	public void downloadCover(Context context, String ssid, String url, String path) {
		if (registry == null) {
			init(context);
		}
		start("cover_" + ssid, url, path, null);
	}

	public void cancel(String ssid) {
		DownloadTaskRegistry.cancelTask(ssid);
	}

	public void stopDownload(String ssid) {
		DownloadTaskRegistry.cancelTask(ssid);
	}

	public void cancelDownload(String ssid) {
		DownloadTaskRegistry.cancelTask(ssid);
	}

	/** Keeps the shelf row's state in step with its download and tells the shelf screen. */
	private class ShelfStateListener implements DownloadListener {
		private final String ssid;
		private final ShelfDao shelfDao;

		ShelfStateListener(String ssid, ShelfDao shelfDao) {
			this.ssid = ssid;
			this.shelfDao = shelfDao;
		}

		private void notifyShelf() {
			context.sendBroadcast(new Intent(DownloadConfig.ACTION_DOWNLOAD).putExtra("id", ssid));
		}

		@Override
		public void onCompleted(String key) {
			shelfDao.updateCompletedFlag(ssid, 1);
			notifyShelf();
		}

		@Override
		public void onError(String key, Throwable error) {
			shelfDao.updateCompletedFlag(ssid, 2);
			notifyShelf();
		}

		@Override
		public void onStopped(String key) {
			shelfDao.updateCompletedFlag(ssid, 2);
			notifyShelf();
		}
	}
}
