package com.elnoren.reader.bookreader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;

import com.artifex.mupdf.MuPDFCore;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.dao.BookMarkDao;
import com.elnoren.document.Book;
import com.elnoren.http.HttpAsyncClientProvider;
import com.elnoren.reader.bitmap.BitmapManager;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.bookCatelog;
import com.elnoren.util.BookIntentUtils;
import com.elnoren.util.EpubParser;
import com.elnoren.util.PdgParserEx;
import com.elnoren.util.pdzParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The book open in the reader and the reader's state: which book (from the intent that opened
 * the reader), how its pages are read (readType of the BitmapManager: 100 PDF, 101 EPUB and 102
 * TXT by the layout engine, 1 PDZ, 50 PDG pages), the page shown, the bookmarks and the settings.
 */
public class BookReaderInfo {

	/** The layout engine of reflowed (EPUB) books. */
	public static EpubParser hddInfo;
	/** The catalogue files written for books. */
	public static final CatalogXml catXmlHelper = new CatalogXml();

	public final Activity context;
	public BitmapManager bitmapManager;
	public BookDao bookDao;
	public HttpAsyncClientProvider httpClientProvider;
	public String uniqueId;

	public String ssid;
	public String bookId;
	public String bookName;
	public int bookType = -1;
	public String bookFilePath;
	public String bookFolder;
	public File bookDir;
	public String catDir;
	public int sourceType;
	public int fromType;
	public boolean extraRead;
	public String extraUserName;
	public String extraCloudSvr;

	public int startPage = 1;
	public int endPage;
	public int totalPages;
	public int parseStatus;
	public int catalogMode;
	public int progressStyle = 1;
	public final SparseIntArray pageTypeCounts = new SparseIntArray();
	public final PageTypeInfo pageTypeInfo = new PageTypeInfo();

	/** The page shown, under each name its readers use. */
	public PageInfo currentPage;
	public PageInfo curPageInfo;
	public PageInfo currentPageInfo;
	public PageInfo pageInfo;
	public PageInfo pageView;
	public PageInfo previousPage;

	public int screenWidth;
	public int screenHeight;

	public final ReaderSettings settings;
	public final ReaderSettings readSetting;
	public final ReaderSettings readSettings;
	public final ReaderSettings readerConfig;
	public final ReaderSettings theme;

	public final BookMarkDao bookmarkMgr;
	public final BookMarkDao bookMarkDao;

	public final CatalogHelper catalogHelper = new CatalogHelper();
	public final PageCache pageCache = new PageCache();
	public final EngineLoader pageLoader = new EngineLoader();

	private Book book;
	private int readType;
	private MuPDFCore pdfCore;

	public BookReaderInfo(Activity activity) {
		this.context = activity;
		settings = new ReaderSettings(activity);
		readSetting = settings;
		readSettings = settings;
		readerConfig = settings;
		theme = settings;
		bookmarkMgr = new BookMarkDao(activity);
		bookMarkDao = bookmarkMgr;
		if (hddInfo == null) {
			hddInfo = EpubParser.getInstance(activity);
		}
		updateScreenSize();

		Intent intent = activity.getIntent();
		book = (Book) intent.getSerializableExtra("bookInfo");
		fromType = intent.getIntExtra("fromType", 0);
		ssid = intent.getStringExtra("ssid");
		if (ssid == null && book != null) {
			ssid = book.ssid;
		}
		Uri data = intent.getData();
		if (data != null && "file".equals(data.getScheme())) {
			bookFilePath = data.getPath();
		} else if (fromType == 2) {
			bookFilePath = intent.getStringExtra("extInfo");
		}
		extraUserName = intent.getStringExtra("extra_user_name");
		extraCloudSvr = intent.getStringExtra("extra_cloud_svr");
		extraRead = intent.getBooleanExtra("extra_read", false);
		bookId = ssid;
		int pageNo = intent.getIntExtra("page_no", 0);
		setCurrentPage(new PageInfo(6, pageNo > 0 ? pageNo : 1));
	}

	/** Makes the page the one shown, under all its names. */
	public void setCurrentPage(PageInfo page) {
		currentPage = page;
		curPageInfo = page;
		currentPageInfo = page;
		pageInfo = page;
		pageView = page;
	}

	public void setHomeFolder(File homeFolder) {
		bookDir = homeFolder;
	}

	public void updateScreenSize() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * Opens the book: finds its file, picks how its pages are read and counts them. False when
	 * there is no such book or it can't be opened.
	 */
	public boolean isValid() {
		if (bookFilePath == null && book != null) {
			if (bookDao != null && book.ssid != null) {
				// the detail mapper's, which reads the page the reader kept on leaving (startPage)
				Book stored = bookDao.get(book.ssid, SqliteBookDao.BOOK_INFO_MAPPER);
				if (stored != null) {
					book.bookPath = book.bookPath != null ? book.bookPath : stored.bookPath;
					book.bookType = book.bookType >= 0 ? book.bookType : stored.bookType;
					if (currentPage.pageNo <= 1 && stored.startPage > 0) {
						setCurrentPage(new PageInfo(6, stored.startPage));
					}
				}
			}
			bookFilePath = BookIntentUtils.getBookFile(bookDir, book).getAbsolutePath();
		}
		if (bookFilePath == null || !new File(bookFilePath).exists()) {
			return false;
		}
		File file = new File(bookFilePath);
		bookFolder = file.getParent();
		if (bookName == null) {
			bookName = book != null && !TextUtils.isEmpty(book.title) ? book.title : file.getName();
		}
		if (bookType < 0) {
			bookType = book != null && book.bookType >= 0 ? book.bookType : typeOf(file.getName());
		}
		if (bookId == null) {
			bookId = ssid;
		}
		bitmapManager.setListener(this);
		bitmapManager.setSourceType(0);
		bitmapManager.setBookPath(bookFilePath);
		bitmapManager.setDirPath(bookFolder);
		bitmapManager.setCacheRoot(context.getCacheDir());
		try {
			if (bookType == Book.Book_Type_Pdf || bookType == Book.Book_Type_Doc_Pdf) {
				readType = 100;
				pdfCore = new MuPDFCore(bookFilePath);
				bitmapManager.setMupdfCore(pdfCore);
				totalPages = pdfCore.countPages();
			} else if (bookType == Book.Book_Type_Epub) {
				readType = 101;
				bitmapManager.setEpubParser(hddInfo);
			} else if (bookType == Book.Book_Type_Txt || bookType == Book.Book_Type_Doc_Txt) {
				readType = 102;
				bitmapManager.setEpubParser(hddInfo);
			} else if (bookType == Book.Book_Type_Pdz) {
				readType = 1;
				bitmapManager.setPdgParser(new PdgParserEx());
				bitmapManager.setPdzParser(new pdzParser());
			} else if (bookType == Book.Book_Type_Pdg) {
				readType = 50;
				bitmapManager.setPdgParser(new PdgParserEx());
				bitmapManager.setPdgDir(file.isDirectory() ? file : file.getParentFile());
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		bitmapManager.setReadType(readType);
		bitmapManager.setViewSize(screenWidth, screenHeight);
		bitmapManager.setOutputSize(screenWidth, screenHeight);
		endPage = totalPages;
		pageTypeCounts.put(6, totalPages);
		if (currentPage.pageNo > totalPages && totalPages > 0) {
			setCurrentPage(new PageInfo(6, totalPages));
		}
		return isPdfBook() || totalPages > 0;
	}

	private static int typeOf(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? -1 : Book.getBookType(name.substring(dot));
	}

	/** Books laid out by the layout engine (reflowed EPUB and TXT). */
	public boolean isPdfBook() {
		return readType == 101 || readType == 102;
	}

	public boolean isEpub() {
		return bookType == Book.Book_Type_Epub;
	}

	/** Pages drawn as pictures of a fixed layout. */
	public boolean isFixedLayout() {
		return !isPdfBook();
	}

	/** PDF books carry highlights of their text. */
	public boolean hasPdfNotes() {
		return readType == 100;
	}

	public boolean isSeekBarStyle() {
		return isPdfBook();
	}

	public PageInfo getReadProgress() {
		return currentPage;
	}

	/** The address of an online book's pages; empty for a book on the phone. */
	public String getBookUrl() {
		return book != null && book.bookProtocol != null ? book.bookProtocol : "";
	}

	public boolean isBookmarked(PageInfo page) {
		return hasBookmark(page);
	}

	public boolean hasBookmark(PageInfo page) {
		return page != null && bookId != null
				&& bookmarkMgr.hasBookMarkAtPage(bookId, page.pageType, page.pageNo);
	}

	public void addBookmark(String title, PageInfo page) {
		if (bookId != null) {
			bookmarkMgr.insertBookMark(bookId, title, page.pageType, page.pageNo, "", 0, "", "");
		}
	}

	public boolean removeBookmark(PageInfo page) {
		return bookId != null && bookmarkMgr.deleteBookMarkPage(bookId, page.pageType, page.pageNo);
	}

	public void release() {
		if (bitmapManager != null) {
			bitmapManager.release();
		}
		if (pdfCore != null) {
			pdfCore.onDestroy();
			pdfCore = null;
		}
	}

	/** The page types a book has, in order. */
	public static class PageTypeInfo {
		public final List<Integer> pageType = new ArrayList<Integer>();
	}

	/** The book's table of contents, as its reader gives it. */
	public class CatalogHelper {
		public bookCatelog[] getAllCatelogs() {
			return bitmapManager == null ? null : bitmapManager.getCatalog();
		}

		/** The chapter that holds the page; null when the book has no catalogue. */
		public bookCatelog findCatelogByPage(int page) {
			bookCatelog found = null;
			bookCatelog[] all = getAllCatelogs();
			if (all != null) {
				for (bookCatelog c : all) {
					if (c.startPage <= page && (found == null || c.startPage >= found.startPage)) {
						found = c;
					}
				}
			}
			return found;
		}
	}

	/** The catalogue files kept for books read from an online source. */
	public static class CatalogXml {
		private final List<String> files = new ArrayList<String>();

		/** Whether the catalogue file is there to be filled. */
		public boolean creatCatxml(String path) {
			return new File(path).isFile();
		}

		public synchronized void addCatxml(String path) {
			if (!files.contains(path)) {
				files.add(path);
			}
		}
	}

	/** How far the layout engine's pages have moved from where a zoom started. */
	public static class PageCache {
		private int offset;

		public int getOffset() {
			return offset;
		}

		public void moveNext() {
			offset++;
		}

		public void movePrev() {
			offset--;
		}
	}

	/**
	 * Zooms the layout engine's type one step (PageTurner's font zoom, -5 to +6 steps from where it
	 * started) from the start record; -1 when it can't.
	 */
	public class EngineLoader {
		public int loadNextPage() {
			return bitmapManager.zoomIn() < 0 ? -1 : 0;
		}

		public int loadPrevPage() {
			return bitmapManager.zoomOut() < 0 ? -1 : 0;
		}

		public void setStartPage(BookPagesInfo start) {
			bitmapManager.moveToRecord(start);
		}
	}
}
