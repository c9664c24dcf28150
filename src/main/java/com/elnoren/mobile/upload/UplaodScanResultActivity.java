/*
 * Lets the user pick a scanned book or audio file for upload. The chosen file becomes a Book or
 * AudioItem and is passed to FileUploadFormActivity, which is started for a result. A finished
 * upload is learned from that result's uploadFinished extra or from an upload-finished broadcast,
 * and finish then reports RESULT_OK to the caller. The receiver registered in onCreate is
 * unregistered in onDestroy, so the two must stay paired.
 */
package com.elnoren.mobile.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elnoren.bookshelf.imports.AudioItem;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.bookshelf.imports.ScanBookResultActivity;
import com.elnoren.bookshelf.imports.AudioFileFilter;
import com.elnoren.reader.MetaDataParser;
import com.elnoren.document.Book;
import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.util.EpubParser;
import com.gartetor.upload.book.UploadBookConstants;

import io.vov.vitamio.R;

import java.io.File;

public class UplaodScanResultActivity extends ScanBookResultActivity {
	private ScanResultReceiver uploadReceiver;
	/**
	 * Written by onActivityResult and by the broadcast receiver, and read only by finish.
	 */
	private boolean uploadFinished;
	/**
	 * Used both when UploadScanLauncher starts this screen and when this screen starts the upload
	 * form.
	 */
	public static final int REQUEST_CODE_UPLOAD = 0xff01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadReceiver = new ScanResultReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UploadBookConstants.ACTION_UPLOAD_FINISHED);
		registerReceiver(uploadReceiver, intentFilter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_CODE_UPLOAD == requestCode) {
			if (RESULT_OK == resultCode) {
				if (data != null) {
					// A result without this extra sets the flag back to false, even after a
					// broadcast set it.
					uploadFinished = data.getBooleanExtra("uploadFinished", false);
				}
			}
		}

	}

	@Override
	protected void onFileSelected(ImportFileInfo fileInfo) {
		Book book = null;
		// scanType comes from the parent scan screen. Any type other than book or audio does
		// nothing.
		if (scanType == UploadFileInfo.bookType) {
			File file = (File) fileInfo;
			// Only codes 1, 2, 4 and 5 build a book. Any other code, including -1, leaves book
			// null, so no form opens.
			int fileType = getFileType(file);
			if (fileType == 1) {
				book = parseEpubBook(fileInfo);
			} else if (fileType == 2) {
				book = buildPdfBook(fileInfo);
			} else if (fileType == 5) {
				book = parseImportedBook(fileInfo);
			} else if (fileType == 4) {
				book = new Book();
				book.title = fileInfo.getName();
			}

			if (book != null) {
				Intent intent = new Intent(UplaodScanResultActivity.this, FileUploadFormActivity.class);
				intent.putExtra("title", book.title);
				intent.putExtra("autor", book.author);
				intent.putExtra("path", fileInfo.getAbsolutePath());
				startActivityForResult(intent, REQUEST_CODE_UPLOAD);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
		} else if (scanType == UploadFileInfo.audioType) {
			AudioItem audioItem = AudioFileFilter.queryAudioItem(this, fileInfo.getAbsolutePath());
			// When the lookup finds nothing, a minimal item is built with the file path as its URL
			// and the file name as its title.
			if (audioItem == null) {
				audioItem = new AudioItem();
				audioItem.setUrl(fileInfo.getAbsolutePath());
				audioItem.setTitle(fileInfo.getName());
			}
			Intent intent = new Intent(UplaodScanResultActivity.this, FileUploadFormActivity.class);
			intent.putExtra("audio", audioItem);
			intent.putExtra("type", UploadFileInfo.audioType);
			startActivityForResult(intent, REQUEST_CODE_UPLOAD);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
	}

	private int getFileType(File file) {
		int fileType = -1;
		if (file.isFile()) {
			String fileName = file.getName();
			// The suffix keeps its dot, so "notes.Epub" gives ".Epub". A directory or missing path
			// returns -1 without looking at the name.
			int index = fileName.lastIndexOf('.');
			if (index > -1) {
				String suffix = fileName.substring(index);
				fileType = Book.getBookType(suffix);
			}
		}
		return fileType;
	}

	private Book parseImportedBook(ImportFileInfo fileInfo) {
		MetaDataParser bookMetaReader = new MetaDataParser();
		return bookMetaReader.parseMetaDataEx(((File) fileInfo).getAbsolutePath());
	}

	private Book buildPdfBook(ImportFileInfo fileInfo) {
		Book book = new Book();
		String showName = fileInfo.getName();
		// The id is the name before the last ".pdf", matched case-insensitively, so "Report.PDF"
		// becomes "Report". A name without ".pdf" makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		book.setSsid(showName.substring(0, showName.toLowerCase().lastIndexOf(".pdf")));
		book.setSsid(book.getSsid());
		book.setBookPath(((File) fileInfo).getAbsolutePath());
		book.setBookType(2);
		book.setTitle(showName);
		book.setCompleted(1);
		return book;
	}

	private Book parseEpubBook(ImportFileInfo fileInfo) {
		EpubParser epubParser = EpubParser.getInstance(this);
		// The parsed book must be non-null, because copyBookInfo reads its fields directly. Only
		// the title, author, subject, publisher and publish date are carried over.
		Book bookParse = epubParser.getBookInfo(((File) fileInfo).getAbsolutePath(), "com/elnoren/document/Book");
		Book book = new Book();
		copyBookInfo(book, bookParse);
		book.setBookType(1);
		book.setBookPath(((File) fileInfo).getAbsolutePath());
		book.setCompleted(1);
		return book;
	}

	private void copyBookInfo(Book book, Book bookParse) {
		book.setTitle(bookParse.title);
		book.setAuthor(bookParse.author);
		book.setSubject(bookParse.subject);
		book.setPublisher(bookParse.publisher);
		book.setPublishdate(bookParse.publishdate);
	}

	@Override
	public void finish() {
		// Otherwise no result is set here, so the caller gets Android's default RESULT_CANCELED
		// unless one was set elsewhere.
		if (uploadFinished) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadReceiver);
	}

	/**
	 * Registered without a handler, so it runs on the main thread. It only marks uploadFinished;
	 * the result is reported later in finish.
	 */
	class ScanResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			if (action.equals(UploadBookConstants.ACTION_UPLOAD_FINISHED)) {
				uploadFinished = true;
			}
		}

	}
}
