package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnoren.document.Book;
import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.util.BookIntentUtils;
import com.elnoren.widget.ReaderEx4Phone;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.io.File;

public class ReadBookProtocol extends BookProtocalBase {

	public ReadBookProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_READ_BOOK";
	}

	@Override
	public void handle(String data) {
		readBook(data);
	}

	public boolean readBook(String book) {
		// 解析图书对象
		Book b = ModelParser.parseBook(book);
		boolean isBook = false;
		if (b != null && b.getBookType() >= 0) {
			isBook = true;
			if (!TextUtils.isEmpty(b.bookProtocol) && b.bookProtocol.startsWith("book://")) {
				b.bookProtocol = encodeCoverUrl(b.bookProtocol);
				openPathRequest(b.bookProtocol, 0, 0, b.startPage);
			} else if (!TextUtils.isEmpty(b.bookProtocol) && StringUtils3.isHttpUrl(b.bookProtocol)) {
				b.bookProtocol = encodeCoverUrl(b.bookProtocol);
				b.pdzUrl = b.bookProtocol;
				// The cache name is ssid plus Book.exts[bookType], so the type must be a valid
				// index into that array.
				File bookFile = new File(activity.getExternalCacheDir(), b.ssid + Book.exts[b.bookType]);
				if (bookFile.exists()) {
					// Types 6 to 11 go to an external app chosen by MIME type, and nothing opens
					// if no MIME type is found. All other types open in ReaderEx4Phone.
					if (b.bookType >= 6 && b.bookType <= 11) {
						String mimeType = BookIntentUtils.getMimeType(b.bookType);
						if (!StringUtils3.isEmpty(mimeType)) {
							BookIntentUtils.openFileWithType(activity, bookFile, mimeType);
						}
					} else {
						Intent intent = new Intent(activity, ReaderEx4Phone.class);
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(bookFile);
						intent.setData(uri);
						activity.startActivity(intent);
					}
				} else {
					bookDownloader.download(b);
					webClient.notifyDownloadStarted();
					// Stores the ssid in a static field of WebAppViewerFragment, which is shared
					// across all its instances.
					WebAppViewerFragment.defaultUrl = b.ssid;
				}
			} else {
				isBook = false;
			}
		}
		return isBook;
	}

}
