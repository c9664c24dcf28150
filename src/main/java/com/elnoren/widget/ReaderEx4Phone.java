/*
 * Runs the phone reading screen for a book, covering both the PDF path (isPdfBook) and the
 * reflowable path. onCreate must run in this order: initMember, injectViews, initNoteManager,
 * openBook, initListener. That order builds the BitmapManager, BookPageLoader and the shared
 * BookReaderInfo, binds the views to them, and only then opens the book. Taps and key presses
 * reach onClickButton or onSingleTapUp. Every page move ends in BookPageLoader.loadPage followed
 * by onPageChanged, which refreshes the bars and posts a JobBookEvent. The activity changes the
 * system screen-off timeout in onResume and puts it back in onPause, where it also saves the
 * reading position.
 */
package com.elnoren.widget;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.annotation.ViewInject;
import com.elnoren.core.util.BrightnessUtil;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.ViewInjector;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.ShelfDaoContract;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.document.Book;
import com.elnoren.http.HttpAsyncClientProvider;
import com.elnoren.reader.PageTurner;
import com.elnoren.reader.ReaderImageActivity;
import com.elnoren.reader.bitmap.BitmapManager;
import com.elnoren.reader.bookreader.BookPageInfo;
import com.elnoren.reader.bookreader.BookPageLoader;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.CoverPageShowMode;
import com.elnoren.reader.bookreader.EnumReaderButton;
import com.elnoren.reader.bookreader.PageShowMode;
import com.elnoren.reader.bookreader.ReaderActionListener;
import com.elnoren.reader.bookreader.ScrollPageShowMode;
import com.elnoren.reader.bookreader.SlidePageShowMode;
import com.elnoren.reader.document.BitmapData;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.MultimediaPage;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.bookCatelog;
import com.elnoren.reader.note.NoteContainer;
import com.elnoren.reader.note.NotePopViewContainer;
import com.elnoren.reader.note.NoteView;
import com.elnoren.reader.note.PdfNoteView;
import com.elnoren.reader.note.TagEditorPdf;
import com.elnoren.reader.view.BookView;
import com.elnoren.util.EpubParser;
import com.elnoren.util.ReaderUtil;
import com.elnoren.widget.readerex.JobBookEvent;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReaderEx4Phone extends BaseActivity2 implements ReaderActionListener {

	public static final String TAG = ReaderEx4Phone.class.getSimpleName();
	public static final String KEY_DELETE = "deleteAfterRead";

	@Inject
	private HttpAsyncClientProvider httpClientProvider;

	/**
	 * Injected default; initMember replaces it when the launching intent carries a non-empty
	 * "homeFolder" extra.
	 */
	@Inject
	@Named("homeFolder")
	private File homeFolder;
	
	/**
	 * Passed both to bmManager.setHddInfo and to BookReaderInfo in initBookReaderInfo.
	 */
	@Inject
	@Named("uniqueId")
	private String uniqueId; 
	
	@Inject
	private BookDao bookDao;
	
	/**
	 * Receives the recent-read record written by setRecentRead when the activity pauses.
	 */
	@Inject
	private ShelfDaoContract recentBookDao;
	
	/**
	 * Gates setRecentRead in onPause: a recent record is written only for books whose ssid already
	 * exists in this DAO.
	 */
	@Inject
	private ShelfDao shelfDao;

	/**
	 * Stays null until showEpubBookmarks first runs, which is why clickBookMark checks it before
	 * refreshing; each popup opening replaces it.
	 */
	private BookmarkAdapterEx bookmarkAdapter;

	private BitmapManager bmManager;

	/**
	 * Starts true, is flipped by viewToolBar, and is cleared by hiddenToolBar on every touch-down
	 * on the book view.
	 */
	boolean mIsShowToolBar = true;

	public NoteView mNoteView;

	public NoteContainer mNoteContainer;
	public NotePopViewContainer mNotePopViewContainer;
	public TagEditorPdf mTagEditorPdf;

	public NotePanel bottomNotePanel;

	/**
	 * Holds -1 until initMember reads the system value; updateScreenCloseMode(0) writes it back
	 * only when it is positive.
	 */
	private int oldScreenTimeout = -1;
	private ContentResolver mContentResolver;

	@ViewInject(value = "loading_img")
	public CircleProgressBar mWaittingBar;

	@ViewInject(value = "read_background")
	public RelativeLayout readExLayout;

	/**
	 * Assigned only in showReadSettingsView; the zoom paths in onEpubParseStatusChanged and
	 * zoomEpub call initZoomBtnEnable on it.
	 */
	ReadSettingsPopupWindow readSettingsPopupWindow;

	@ViewInject(value = "reader_view")
	public BookView mBookView;

	@ViewInject(value = "read_tool_bar_bottom")
	public ReaderBottomBar mReaderBottomBar;

	@ViewInject(value = "read_tool_bar_top")
	public ReaderTopBar mReaderTopBar;

	@ViewInject(value = "pdf_note_view")
	public PdfNoteView mPdfNoteView;

	/**
	 * Replaced with a new instance on each updatePageMode call; its loading flag drives the
	 * spinner, tap handling and isLoadingPage.
	 */
	PageShowMode mPageShowMode;

	BookPageLoader mBookPageLoader;

	/**
	 * A pageState of 0 means no font zoom is pending; any other value makes
	 * onEpubParseStatusChanged reload the page, and zoomEpub treats 50 and -50 as its finishing
	 * states.
	 */
	PageTurner mEpubBookZoom;

	BookCatalogManager mBookCatalog;

	private BookReaderInfo mBookReaderInfo;

	private ReadNoteManager mReadNoteManager;

	Toast mToast;

	private TrianglePopWindow trianglePopWindow;

	@Override
	public void back() {
		finish();
	}

	@Override
	public BookReaderInfo getBookReaderInfo() {
		return mBookReaderInfo;
	}

	/**
	 * Applies the window brightness before storing the value, and does nothing when the value
	 * matches the stored setting.
	 */
	public void changeLightnessValue(int value) {
		if (value != mBookReaderInfo.settings.getLightness()) {
			updateLightness(value);
			mBookReaderInfo.settings.setLightness(value);
		}
	}

	/**
	 * updatePageMode may override the value just stored: it forces 0 or 2 for reflowable books and
	 * turns 2 into 0 for PDFs, so the requested mode does not always stick.
	 */
	public void changePageMode(int value) {
		if (value != mBookReaderInfo.settings.getPageMode()) {
			mBookReaderInfo.settings.setPageMode(value);
			updatePageMode();
		}
	}

	/**
	 * Colours are applied first, then the page cache is cleared and the page reloaded, so cached
	 * pages drawn in the old colours are not shown again; notes are rebuilt only for non-PDF
	 * books.
	 */
	public void changeReadMode(int mode) {
		if (mBookReaderInfo.settings.getReadMode() != mode) {
			mBookReaderInfo.settings.setReadMode(mode);
			initReadMode(mode);
			mReaderTopBar.changeReadMode();
			mReaderBottomBar.changeReadMode();
			mBookPageLoader.clearCache();
			mBookPageLoader.reloadPage();
			mPageShowMode.refresh();
			if (!mBookReaderInfo.isPdfBook()) {
				initPageInfoForNote();
			}
			mBookView.postInvalidate();
		}
	}

	/**
	 * The new mode takes effect at once through updateScreenCloseMode, and is then stored; an
	 * unchanged value is ignored.
	 */
	public void changeScreenCloseMode(int which) {
		if (which != mBookReaderInfo.settings.getScreenCloseMode()) {
			updateScreenCloseMode(which);
			mBookReaderInfo.settings.setScreenCloseMode(which);
		}
	}

	/**
	 * 检查中间的手势来开启或关闭工具栏
	 */
	private boolean checkShowToolBar(float x, float y) {
		boolean retVal = false;
		if (x > mBookReaderInfo.screenWidth / 4 && x < mBookReaderInfo.screenWidth * 3 / 4
				&& y > mBookReaderInfo.screenHeight / 4 && y < mBookReaderInfo.screenHeight * 3 / 4) {
			viewToolBar();
			retVal = true;
		}
		return retVal;
	}

	public void clickBookMark() {
		// With no current page there is nothing to mark, so the method leaves the bars untouched.
		PageInfo info = mBookReaderInfo.currentPage;
		if (info == null) {
			return;
		}
		if (mBookReaderInfo.isBookmarked(info)) {
			if (!mBookReaderInfo.removeBookmark(info)) {
			}
		} else {
			// New bookmarks are labelled with today's date in yyyy-MM-dd form.
			String date = DateFormat.format("yyyy-MM-dd", new Date()).toString();
			mBookReaderInfo.addBookmark(date, info);
		}
		if (bookmarkAdapter != null) {
			bookmarkAdapter.refresh();
		}
		mReaderTopBar.setBookmarkBtnImage();
	}

	/**
	 * 更新书签，页码，页码输入框
	 * 
	 * @param target
	 *            - 0 top bar and bottom bar, 1 top bar, 2 bottom bar
	 */
	@Override
	public void updateToolsBar(int dir, int target) {

		// dir is passed straight to View.setVisibility, so 0 (VISIBLE) also marks the bars as
		// shown; a negative dir only refreshes the bookmark icon and the page number, without
		// changing visibility.
		if (dir == 0) {
			mIsShowToolBar = true;
		}
		mReaderTopBar.setBookmarkBtnImage();
		mReaderBottomBar.updatePageNo();
		if (dir > -1) {
			if (target == 0 || target == 1) {
				mReaderTopBar.setVisibility(dir);
			}
			if (target == 0 || target == 2) {
				mReaderBottomBar.setVisibility(dir);
			}
		}
	}

	/**
	 * 处理Epub中的点击事件，比如跳页之类
	 */
	public boolean dealEpubClick(float x, float y) {
		// The hit area for the go-to-page dialog is tested before any multimedia region. Type 2
		// jumps to an internal page, type 1 opens the image viewer, and any other multimedia type
		// is consumed with no action. Returns false when nothing was hit or the page has no
		// laid-out content yet.
		boolean retVal = false;

		// 如果命中的是跳页的位置
		if (mBookReaderInfo.currentPage.mBookPageInfo != null) {
			if (mBookReaderInfo.currentPage.mBookPageInfo.isGotoHit(x, y)) {
				GotoPageDlg dlg = new GotoPageDlg(this);
				dlg.showDialog();
				retVal = true;
			} else {
				MultimediaPage mp = mBookReaderInfo.currentPage.mBookPageInfo.pageContent.clickOnMultimediaPage((int) x, (int) y);
				if (mp != null) {
					if (mp.getType() == 2) {
						retVal = goToInterPage(mp.getFilePath());
					} else {
						if (mp.getType() == 1) {// 图片展示
							showInterImage(mp.getFilePath());
						}
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}

	public boolean goToInterPage(String url) {
		boolean retVal = false;
		// A null, empty or whitespace-only link returns false, as does a link that bmManager
		// cannot resolve.
		if (url != null && !"".equals(url.trim())) {
			BookPagesInfo bpi = bmManager.gotoInterPage(url);
			if (bpi != null) {
				// Parse status 1 uses the page number bmManager now reports. Otherwise the page is
				// loaded as page 1 with a forced reload.
				if (mBookReaderInfo.parseStatus == 1) {
					int targetPageNum = bmManager.getCurrentPageNum();
					PageInfo newPage = new PageInfo(6, targetPageNum);
					goToPage(newPage, false);
				} else {
					PageInfo newPage = new PageInfo(6, 1);
					goToPage(newPage, true);
				}
				retVal = true;
			}
		}
		return retVal;
	}

	@Override
	public void goToPage(PageInfo pageInfo) {
		goToPage(pageInfo, false);
	}

	public void goToPage(PageInfo pageInfo, boolean force) {
		// When a text record is attached, bmManager is positioned on it and its page number
		// replaces the one passed in.
		if (pageInfo.bookPagesInfo != null) {
			bmManager.moveToRecord(pageInfo.bookPagesInfo);
			pageInfo.pageNo = bmManager.getCurrentPageNum();
		}
		if (pageInfo.pageType == 6) {
			// Type-6 pages are clamped to startPage..totalPages; with startPage 1 and totalPages
			// 300, a request for 305 loads page 300 and a request for 0 loads page 1.
			if (pageInfo.pageNo < mBookReaderInfo.startPage) {
				pageInfo.pageNo = mBookReaderInfo.startPage;
			} else if (pageInfo.pageNo > mBookReaderInfo.totalPages) {
				pageInfo.pageNo = mBookReaderInfo.totalPages;
			}
		}

		mBookPageLoader.loadPage(pageInfo, force);
		onPageChanged(pageInfo);

		// Any running turn animation is cancelled before the show mode is told the new page is
		// ready, so a stale animation does not draw over it.
		mPageShowMode.cancelAnimation();
		mPageShowMode.onPageLoaded();
	}

	final void hiddenToolBar() {
		mIsShowToolBar = false;
		mReaderTopBar.hidden();
		mReaderBottomBar.hidden();
	}

	/**
	 * Must run after bmManager is created, because it stores that reference; the loader and
	 * catalog built in initMember read this object afterwards.
	 */
	private void initBookReaderInfo() {
		mBookReaderInfo = new BookReaderInfo(this);
		mBookReaderInfo.bitmapManager = bmManager;
		mBookReaderInfo.bookDao = bookDao;
		mBookReaderInfo.setHomeFolder(homeFolder);
		mBookReaderInfo.uniqueId = uniqueId;
		mBookReaderInfo.httpClientProvider = httpClientProvider;
	}

	private void initMember() {
		String homePath = getIntent().getStringExtra("homeFolder");
		if (!TextUtils.isEmpty(homePath)) {
			homeFolder = new File(homePath);
		}
		
		mContentResolver = getContentResolver();
		try {
			// Saved so restoreScreenTimeout can write the user's original timeout back; if the
			// read fails the value stays -1 and nothing is restored later.
			oldScreenTimeout = Settings.System.getInt(mContentResolver, Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (SettingNotFoundException ex) {
			Log.d(TAG, "Error getting old screen timeout");
		}

		bmManager = new BitmapManager(this);

		bmManager.setHddInfo(uniqueId);
		// 加载页面的管理类
		mBookPageLoader = new BookPageLoader(this);
		mBookPageLoader.setBitmapManager(bmManager);
		mBookPageLoader.setBookDao(bookDao);

		// 加载书籍的基本信息
		initBookReaderInfo();

		mBookPageLoader.setReaderInfo(mBookReaderInfo);
		mBookCatalog = new BookCatalogManager(this, mBookReaderInfo);

		trianglePopWindow = new TrianglePopWindow(this, mBookReaderInfo.theme.getThemeColor());
		mEpubBookZoom = new PageTurner(this);

		// Status 3 loads the catalog data on the caller's thread, while the UI reaction is posted
		// to the activity's Handler, which is created at construction and so is bound to the
		// constructing thread's looper.
		BookReaderInfo.hddInfo.setOnParseStatusChangedListener(new EpubParser.OnParseStatusChangedListener() {

			@Override
			public void onParseStatusChanged(final int oldStatus, final int newStatus) {
				// 如果已经获取到章节，那么初始化目录数据
				if (newStatus == 3) {
					mBookCatalog.initMuluData();
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						onEpubParseStatusChanged(oldStatus, newStatus);
					}
				});
			}
		});
	}

	private void initNoteManager() {
		// Cross-links the note views, containers, PDF note view and tag editor with each other and
		// with the catalog; mPdfNoteView comes from injectViews, so onCreate runs this after it.
		mReadNoteManager = new ReadNoteManager(mNoteView);
		mReadNoteManager.setNoteContainer(mNoteContainer);
		mReadNoteManager.setNotePopViewContainer(mNotePopViewContainer);
		mReadNoteManager.setPdfNoteView(mPdfNoteView);
		mReadNoteManager.setBottomNotePanel(bottomNotePanel);
		mNoteContainer.setmNoteView(mNoteView);
		mNotePopViewContainer.setmNoteView(mNoteView);
		mNoteView.setNoteContainer(mNoteContainer);
		mNoteView.setNotePopViewContainer(mNotePopViewContainer);
		mTagEditorPdf.setPdfNoteView(mPdfNoteView);
		mPdfNoteView.setBitmapManager(bmManager);
		mPdfNoteView.setTagEditor(mTagEditorPdf);
		mPdfNoteView.setNotePopViewContainer(mNotePopViewContainer);
		mBookCatalog.setReadNoteManager(mReadNoteManager);
	}

	public void onEpubParseStatusChanged(int oldStatus, int newStatus) {
		// Repeated 5-to-5 transitions are not logged.
		if (oldStatus != 5 || newStatus != 5) {
			Log.d(TAG, "onEpubParseStatusChanged:oldStatus:" + oldStatus + ";newstatus:" + newStatus);
		}
		// Status 0 records the unparsed state, hides the chapter button, updates the seek bar and
		// pauses page loading until a later status resumes it.
		if (newStatus == 0) {
			mBookReaderInfo.parseStatus = 0;
			mReaderTopBar.hiddenEpubCategory();
			mReaderBottomBar.updateSeekBar();
			mBookPageLoader.pauseLoading();
		} else if ((oldStatus == 0 && newStatus == 2) || newStatus == 1) {
			mBookPageLoader.resumeLoading();
			if (newStatus == 1) {
				mBookReaderInfo.totalPages = bmManager.getAllPageNum();
				mBookReaderInfo.parseStatus = 1;
				// A pending font zoom takes priority: the page is reloaded at bmManager's current
				// position, the zoom state is reset to 0, the zoom buttons are re-enabled, and the
				// method returns without re-locating the reading position.
				if (mEpubBookZoom.pageState != 0) {
					int pageNo = bmManager.getCurrentPageNum();
					updateCurPage(new PageInfo(6, pageNo));
					mEpubBookZoom.pageState = 0;
					readSettingsPopupWindow.initZoomBtnEnable();
					return;
				}
			} else {
				mBookReaderInfo.parseStatus = 2;
				if (mEpubBookZoom.pageState != 0) {
					updateCurPage(new PageInfo(6, 1));
					mEpubBookZoom.pageState = 0;
					readSettingsPopupWindow.initZoomBtnEnable();
					return;
				}
			}
			// The reading position is found again by text record, not page number, because
			// re-parsing can move the page boundaries. When the current page has no record, the
			// first word of the page already loaded is used.
			BookPagesInfo currentPageInfo = mBookReaderInfo.currentPage.bookPagesInfo;
			if (currentPageInfo == null) {
				BookPageInfo curPage = mBookPageLoader.getCurrentPageInfo();
				if (curPage != null && curPage.pageContent.pageWordsInfo != null) {
					currentPageInfo = new BookPagesInfo(curPage.pageContent.pageWordsInfo.getFirstWordRecord());
				}
			}
			Log.d(TAG, "onEpubParseStatusChanged:bpi:" + currentPageInfo);
			if (currentPageInfo != null) {
				if (mBookPageLoader.isBusy()) {
					mBookPageLoader.pauseLoading();
				}
				// Loading is paused while bmManager is moved, and page numbers below 1 are raised
				// to 1; under parse status 2 the number is replaced with 1000 whatever bmManager
				// returned.
				int newPageNum = bmManager.moveToRecord(currentPageInfo);
				if (newPageNum < 1) {
					newPageNum = 1;
				}
				if (mBookReaderInfo.parseStatus == 2) {
					newPageNum = 1000;
				}
				mBookPageLoader.resumeLoading();
				mBookReaderInfo.currentPage.pageNo = newPageNum;

			} else {
				mBookReaderInfo.currentPage.pageNo = bmManager.getCurrentPageNum();
			}
			updateCurPage(mBookReaderInfo.currentPage);
		} else if (newStatus == 3) {
			mReaderTopBar.showEpubCategory();
		}
	}

	@Override
	public void onLoadStatusChanged() {
		// The note overlay is hidden while a page loads, and this method does not make it visible
		// again when loading ends.
		if (mPageShowMode.loading) {
			mWaittingBar.setVisibility(View.VISIBLE);
			mNoteContainer.setVisibility(View.GONE);
		} else {
			mWaittingBar.setVisibility(View.GONE);
		}
	}

	private void initPageInfoForNote() {
		if (mBookReaderInfo.isPdfBook()) {
			return;
		}
		mReadNoteManager.initCurPageNote();
	}

	public void initReadMode(int mode) {
		// Defaults are a white page with black text. Mode 0 changes only the page tint (and the
		// background for PDFs), mode 1 is dark with a heavier 0.8 dim alpha, and any other mode
		// keeps the defaults.
		int pageColor = Color.WHITE;
		int bgColor = Color.WHITE;
		int textColor = Color.BLACK;
		// 阴影透明度
		float dimAlpha = 0.2F;
		mBookReaderInfo.settings.setReadMode(mode);
		if (mode == 0) {
			if (mBookReaderInfo.isPdfBook()) {
				pageColor = Color.rgb(0xE7, 0xE1, 0xD2);
				bgColor = Color.rgb(0xE7, 0xE1, 0xD2);
			} else {
				pageColor = Color.rgb(0xF7, 0xF7, 0xF7);
			}
		} else if (mode == 1) {
			pageColor = Color.rgb(0x19, 0x19, 0x19);
			textColor = Color.rgb(0x57, 0x57, 0x57);
			bgColor = Color.BLACK;
			dimAlpha = 0.8F;
		}

		// 告诉页面模块当前的颜色
		if (mBookReaderInfo.isPdfBook()) {
			// The native PDF renderer takes its colour components in blue, green, red order.
			BookReaderInfo.hddInfo.setForegroundColor(Color.blue(textColor), Color.green(textColor), Color.red(textColor));
			BookReaderInfo.hddInfo.setBackgroundColor(Color.blue(bgColor), Color.green(bgColor), Color.red(bgColor));

			mPageShowMode.setDimAlpha(dimAlpha);
			mPageShowMode.setBackgroundColor(bgColor);
			mPageShowMode.setForegroundColor(pageColor);

		} else {
			// For non-PDF books the page colour is passed as the background and bgColor as the
			// foreground, the opposite pairing to the PDF branch.
			mPageShowMode.setBackgroundColor(pageColor);
			mPageShowMode.setForegroundColor(bgColor);
		}

		// 告诉位图模块当前的颜色模式
		bmManager.setReadMode(mode);
		mPdfNoteView.setReadMode(mode);
	}

	public void initListener() {
		// mPageShowMode is read on every event rather than captured, so the replacement made by
		// updatePageMode takes effect without re-registering. A touch-down hides the toolbar and
		// takes the PDF note view out of mode 1 before the event reaches the page mode.
		mBookView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mIsShowToolBar)
						hiddenToolBar();

					if (mPdfNoteView != null)
						if (mPdfNoteView.getMode() == 1) {
							mPdfNoteView.setMode(0);
						}
				}
				return mPageShowMode.onTouchEvent(event);
			}
		});
	}

	private void initViewData() {
		mReaderTopBar.initData();
		mReaderBottomBar.initData();
		updateLightness(mBookReaderInfo.settings.getLightness());
	}

	@TargetApi(11)
	private void injectViews() {
		// Runs after the layout is set in onCreate, because injection looks views up by resource
		// name.
		ViewInjector.injectViews(this);
		// Matches TargetApi(11): setLayerType exists only from API 11, and the book view is forced
		// to software rendering there.
		if (Build.VERSION.SDK_INT > 10) {
			mBookView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mBookView.setViewSize(mBookReaderInfo.screenWidth, mBookReaderInfo.screenHeight);
		mBookView.setBookPageLoader(mBookPageLoader);
	}

	@Override
	public void onClickButton(EnumReaderButton id, View v, int value) {
		Log.d(TAG, "onClickButton:" + id.name() + ";value:" + value);
		switch (id) {
		case BookMark:
			clickBookMark();
			break;
		case PageNum:
			GotoPageDlg dlg = new GotoPageDlg(this);
			dlg.showDialog();
			break;
		case Catalog:
			mBookCatalog.showCatalogView();
			break;
		case PageMode:
			changePageMode(value);
			break;
		case EpubSetting:
			showReadSettingsView(v);
			break;
		case EpubCatalog:
			mBookCatalog.showEpubCatalogView(v);
			break;
		case EpubBookMark:
			showEpubBookmarks(v);
			break;
		case LightnessSeekBar:
			changeLightnessValue(value);
			break;
		case Lightness:
			showLightnessPopupWindow();
			break;
		case ScreenCloseMode:
			changeScreenCloseMode(value);
			break;
		case Setting:
			showReadPdfSettingPopupWindow();
			break;
		case Orientation:
			changeOrientation();
			break;
		case ReadProgresse:
			showReadProgressPopupWindow();
			break;
		case ReadMode:
			changeReadMode(value);
			break;
		case Note:
			showBottomNoteView();
			break;
		case EpubZoom:
			zoomEpub(value);
			break;
		case NoteColor:
			mReadNoteManager.onNoteColorChange(value);
			break;
		case NoteLineSize:
			mReadNoteManager.onNoteLineSizeChange(value);
			break;
		case ReadProgresseSeekBar:
			readProgressChanged((SeekBar) v, value);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The screen size is re-read first, because updatePageMode builds a new show mode that
		// then needs the new size in onScreenSizeChanged.
		mBookReaderInfo.updateScreenSize();
		mBookView.setViewSize(mBookReaderInfo.screenWidth, mBookReaderInfo.screenHeight);
		updatePageMode();
		mPageShowMode.onScreenSizeChanged();
		if (!mBookReaderInfo.isPdfBook()) {
			initPageInfoForNote();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before injectViews, and the HTTP client is bound before
		// initMember copies the provider into BookReaderInfo. openBook may call finish(), and
		// initListener still runs afterwards.
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getIdentifier(this, "layout", "readerex_phone"));
		
		httpClientProvider.bind(this);

		initMember();
		injectViews();
		initNoteManager();
		openBook();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Releases the loader and reader info before unbinding the HTTP client that BookReaderInfo
		// holds.
		mBookPageLoader.release();
		mBookReaderInfo.release();
		httpClientProvider.unbind();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every step sits in one catch of Throwable, so a failure is only printed. The receiver
		// unregistered here is the one onResume registers, which keeps the two calls paired.
		try {
			
			ReaderUtil.release(this);
			
			restoreScreenTimeout();
			unregisterReceiver(mReadNoteManager.rnfReceiver);
			PageInfo info = mBookReaderInfo.getReadProgress();

			// Progress is saved only when the intent has extras. The recent-read record also needs
			// a non-empty ssid that exists on the shelf, while the book row is updated for any
			// ssid that bookDao finds.
			if (info != null && this.getIntent().getExtras() != null) {
				if(!StringUtil.isEmpty(mBookReaderInfo.ssid) && shelfDao.isExist(mBookReaderInfo.ssid)){
					setRecentRead(info);
				}

				Book book = bookDao.get(mBookReaderInfo.ssid, SqliteBookDao.BOOK_INFO_MAPPER);
				if (book != null) {
					// Saves the current page as the book's start page, so the next open resumes
					// there, together with the latest total page count.
					book.startPage = info.pageNo;
					book.pageNum = mBookReaderInfo.totalPages;
					bookDao.update(book);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Mode 1 sets the system timeout to five minutes while reading; onPause restores the saved
		// value.
		updateScreenCloseMode(1);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.CLOUD_NOTIFY");
		this.registerReceiver(mReadNoteManager.rnfReceiver, intentFilter);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		// The PDF note view gets the tap first. Otherwise, while loading, or for any non-PDF book,
		// the tap goes straight to the toolbar check. For a PDF that is not loading, dealEpubClick
		// runs first and the toolbar toggles only if it handled nothing.
		if (!(mPdfNoteView != null && mPdfNoteView.onTouchNote(ev))) {
			float x = ev.getX();
			float y = ev.getY();
			if (mPageShowMode.loading || !mBookReaderInfo.isPdfBook() || isLoadingPage(false) || !dealEpubClick(x, y)) {
				return checkShowToolBar(x, y);
			}
		}
		return true;
	}

	private void openBook() {

		// An invalid book ends the activity before any page is loaded.
		if (!mBookReaderInfo.isValid()) {
			this.finish();
			return;
		}
		mNoteView.setBookAndPage(mBookReaderInfo.bookId, mBookReaderInfo.startPage);
		mNotePopViewContainer.setBookAndPage(mBookReaderInfo.bookId, mBookReaderInfo.startPage);
		updatePageMode();
		mBookPageLoader.setViewSize(mBookReaderInfo.screenWidth, mBookReaderInfo.screenHeight);
		// For PDFs the native open call both opens the file from bmManager's path and supplies
		// totalPages. For other books the current page is loaded, the PDF notes are parsed if
		// present, and the catalog is downloaded.
		if (mBookReaderInfo.isPdfBook()) {
			mBookReaderInfo.totalPages = BookReaderInfo.hddInfo.openBookNew(bmManager.getBookPath());
		}
		if (!mBookReaderInfo.isPdfBook()) {
			mBookPageLoader.loadPage(mBookReaderInfo.currentPage, false);
			if (mBookReaderInfo.hasPdfNotes()) {
				mReadNoteManager.initPdfNoteXmlParser();
			}
			mBookCatalog.downloadCat();
		}
		mReadNoteManager.initNoteXmlParser();

		final int requested_orientation = mBookReaderInfo.settings.getOrientation();
		// The stored orientation is requested only when it differs from the current request.
		if (requested_orientation != getRequestedOrientation())
			setRequestedOrientation(requested_orientation);
		initViewData();
	}

	/**
	 * Mode 0 turns off keep-screen-on and writes back the timeout saved in initMember.
	 */
	public void restoreScreenTimeout() {
		updateScreenCloseMode(0);
	}

	/**
	 * 记录这本书的阅读信息，以便下次打开
	 */
	private void setRecentRead(PageInfo pageInfo) {
		
		if (mBookReaderInfo.ssid == null) {
			Log.d(TAG, "ssId is null! function return!");
			return;
		}
		Intent intent = getIntent();
		// fromType selects the extra kept with the record: 2 reads "extInfo", 1 reads
		// "bookProtocal", and any other value keeps an empty string.
		int fromType = intent.getIntExtra("fromType", 0);
		
		String extInfo = "";
		if (fromType == 2)
			extInfo = intent.getStringExtra("extInfo");
		else if (fromType == 1)
			extInfo = intent.getStringExtra("bookProtocal");
		
		Book book = new Book();
		book.ssid = mBookReaderInfo.ssid;
		book.pageType = pageInfo.pageType;
		book.pageNo = pageInfo.pageNo;
		book.startPage = mBookReaderInfo.startPage;
		book.fromType = fromType;
		book.extInfo = extInfo;
		
		recentBookDao.insertOrUpdate(book);
		// PDF books also store their total page count with the recent progress.
		if(mBookReaderInfo.isPdfBook())
			recentBookDao.saveRecentProgress(mBookReaderInfo.ssid, mBookReaderInfo.totalPages);
	}

	private void showEpubBookmarks(View v) {
		// Without an ssid no bookmarks can be listed, so no popup opens.
		if (mBookReaderInfo.ssid == null)
			return;
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(ResourceHelper.getIdentifier(this, "layout", "popup_bookmarks_window"), null);

		// 显示书签列表
		bookmarkAdapter = new BookmarkAdapterEx(this, ResourceHelper.getIdentifier(this, "layout", "bookmark_listitem"), mBookReaderInfo.ssid, mBookReaderInfo.bookmarkMgr);
		bookmarkAdapter.setReadMode(mBookReaderInfo.settings.getReadMode());
		BookmarkPopupWindow popupWindow = new BookmarkPopupWindow(this, v, popupView);
		popupWindow.setBookmarkMgr(mBookReaderInfo.bookmarkMgr);
		popupWindow.setReaderListener(this);
		popupWindow.changeBackground(mBookReaderInfo.settings.getReadMode());
		popupWindow.setReadMode(mBookReaderInfo.settings.getReadMode());
		popupWindow.setBookmarkAdapter(bookmarkAdapter);
		popupWindow.initViews();
		popupWindow.show();
	}
	
	/**
	 * Created during construction, so posts run on the thread that built the activity; used by
	 * showHintMessage, the parse-status listener and zoomEpub.
	 */
	Handler handler = new Handler();

	@Override
	public void showHintMessage(final String message) {
		// Posting makes this callable from worker threads such as zoomEpub. One Toast is reused,
		// so a new message replaces the text instead of queueing another toast.
		handler.post(new Runnable(){

			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(ReaderEx4Phone.this, message, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(message);
				}
				mToast.show();	
			}});
	}

	public void showInterImage(String path) {
		// Nothing opens if ReaderImageActivity is already the top activity of a running task. The
		// image set is loaded into bmManager beforehand, and the intent carries no extras.
		if(!activityIsRunning(ReaderImageActivity.class.getName())){
			BitmapData imgs = bmManager.loadMultiFileBitmap(path);
			if (imgs != null && !imgs.isEmpty()) {
				Intent intent = new Intent(ReaderEx4Phone.this, ReaderImageActivity.class);
				startActivity(intent);
			}
		}
	}

	private void showReadSettingsView(View v) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(ResourceHelper.getIdentifier(this, "layout", "popup_sub"), null);
		// Kept in a field so later zoom callbacks can re-enable its zoom buttons.
		readSettingsPopupWindow = new ReadSettingsPopupWindow(this, v, popupView);
		readSettingsPopupWindow.setReaderListener(this);
		readSettingsPopupWindow.changeBackground(mBookReaderInfo.settings.getReadMode());
		readSettingsPopupWindow.setEpubBookZoom(mEpubBookZoom);
		readSettingsPopupWindow.initViews();
		readSettingsPopupWindow.show();
	}

	private void showToolBar() {
		mIsShowToolBar = true;
		mReaderTopBar.show();
		mReaderBottomBar.show();
	}

	final void showZoomFontHint(int retunCode) {
		// Codes 1 and -1 report the size limits, 100 and -100 the zoom direction, and 50 or -50 an
		// error; any other code shows nothing.
		if (retunCode == 1) {
			showHintMessage(getResources().getString(ResourceHelper.getIdentifier(this, "string", "font_zoom_maximum")));
		} else if (retunCode == -1) {
			showHintMessage(getResources().getString(ResourceHelper.getIdentifier(this, "string", "font_zoom_minimum")));
		} else if (retunCode == 100) {
			showHintMessage(getResources().getString(ResourceHelper.getIdentifier(this, "string", "font_zoom_in")));
		} else if (retunCode == -100) {
			showHintMessage(getResources().getString(ResourceHelper.getIdentifier(this, "string", "font_zoom_out")));
		} else if (retunCode == 50 || retunCode == -50) {
			showHintMessage(getResources().getString(ResourceHelper.getIdentifier(this, "string", "font_zoom_error")));
		}
	}

	public void updateCurPage(PageInfo pageInfo) {
		// Always forces a reload and, unlike goToPage, neither clamps the page number nor cancels
		// the animation.
		mBookPageLoader.loadPage(pageInfo, true);
		onPageChanged(pageInfo);
	}

	public void updateLightness(int value) {
		// Maps a 0 to 255 value to a brightness fraction, for example 128 to about 0.502; negative
		// values leave the brightness unchanged.
		if (value >= 0) {
			BrightnessUtil.setWindowBrightnessPercent(this, (float) value / (float) 255);
		}
	}

	public void updatePageMode() {
		// The stored mode is normalised before use: a PDF in mode 2 drops to 0. A reflowable book
		// becomes 0 when it is single-page-only and 2 otherwise, so it never reaches cover mode.
		if (mBookReaderInfo.isPdfBook()) {
			if (mBookReaderInfo.settings.getPageMode() == 2) {
				mBookReaderInfo.settings.setPageMode(0);
			}
		} else {
			if (mBookReaderInfo.settings.isSinglePageOnly()) {
				mBookReaderInfo.settings.setPageMode(0);
			} else {
				mBookReaderInfo.settings.setPageMode(2);
			}
		}
		// A mode outside 0 to 2 keeps the previous show mode instance.
		if (mBookReaderInfo.settings.getPageMode() == 1) {
			mPageShowMode = new CoverPageShowMode();
		} else if (mBookReaderInfo.settings.getPageMode() == 0) {
			mPageShowMode = new SlidePageShowMode();
		} else if (mBookReaderInfo.settings.getPageMode() == 2) {
			mPageShowMode = new ScrollPageShowMode();
		}
		mBookView.setPageMode(mPageShowMode);
		mPageShowMode.setNoteManager(mReadNoteManager);

		// Colours are applied again because the new show mode instance starts without them. PDFs
		// also get an 8 dp margin and no turn animation.
		initReadMode(mBookReaderInfo.settings.getReadMode());
		if (mBookReaderInfo.isPdfBook()) {
			mPageShowMode.setMargin((float) DisplayUtil.dpToPx(this, 8.0F));
			mPageShowMode.setAnimationEnabled(false);
		}

	}

	public void updateScreenCloseMode(int which) {
		try {
			int timeOutMode = -1;
			// Modes 1, 2 and 3 set the system timeout to 300000, 600000 and 1800000 ms. Mode 100
			// keeps the screen on and leaves the setting untouched. Any other non-zero mode writes
			// -1.
			if (which != 0) {
				switch (which) {
				case 1:
					timeOutMode = 1000 * 60 * 5;
					break;
				case 2:
					timeOutMode = 1000 * 60 * 10;
					break;
				case 3:
					timeOutMode = 1000 * 60 * 30;
					break;
				case 100:
					mBookView.setKeepScreenOn(true);
					return;
				default:
					break;
				}
				mBookView.setKeepScreenOn(false);
				if (!Settings.System.putInt(mContentResolver, Settings.System.SCREEN_OFF_TIMEOUT, timeOutMode))
					Log.d(TAG, "Error reseting screen timeout");
			} else {
				mBookView.setKeepScreenOn(false);
				if (oldScreenTimeout > 0)
					if (!Settings.System.putInt(mContentResolver, Settings.System.SCREEN_OFF_TIMEOUT, oldScreenTimeout))
						Log.d(TAG, "Error reseting screen timeout");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void zoomEpub(final int doseClick) {
		mPageShowMode.cancelAnimation();
		// The work runs on a new thread, with hints posted through showHintMessage. Mode 1 zooms
		// in through nextPage, and anything else zooms out through prevPage.
		new Thread() {
			@Override
			public void run() {
				if (doseClick == 1) {
					showZoomFontHint(100);
				} else {
					showZoomFontHint(-100);
				}
				// Loading is paused before the zoom. It is resumed here only for the 50/-50
				// states; otherwise resumption comes from onEpubParseStatusChanged when the
				// re-parse reports status 1 or a 0-to-2 move.
				mBookPageLoader.pauseLoading();
				if (doseClick == 1) {
					mEpubBookZoom.nextPage();
				} else {
					mEpubBookZoom.prevPage();
				}

				if (mEpubBookZoom.pageState == 50 || mEpubBookZoom.pageState == -50) {
					mBookPageLoader.resumeLoading();
					mBookPageLoader.refreshPage(false);
					showZoomFontHint(mEpubBookZoom.pageState);
					// The zoom buttons are re-enabled on the main thread after a 3 second delay.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							readSettingsPopupWindow.initZoomBtnEnable();
						}
					}, 3000);
				}
			}
		}.start();
	}

	/**
	 * 显示图Pdf的阅读设置弹出框
	 */
	private void showReadPdfSettingPopupWindow() {
		// The transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it; WindowTracker is told about every popup shown.
		ReadPdgSettingPopupWindow pdfSettingPopupWindow = new ReadPdgSettingPopupWindow(this, ResourceHelper.getIdentifier(this, "layout", "read_pdg_setting"));
		pdfSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		pdfSettingPopupWindow.setOutsideTouchable(true);
		pdfSettingPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		WindowTracker.getInstance().onPopupShown(pdfSettingPopupWindow);
	}

	private void showReadProgressPopupWindow() {
		// Built the same way as the PDF settings popup: shown at the bottom of the decor view and
		// registered with WindowTracker.
		ReadProgressPopupWindow readProgressPopWin = new ReadProgressPopupWindow(this, ResourceHelper.getIdentifier(this, "layout", "read_progress"));
		readProgressPopWin.setBackgroundDrawable(new ColorDrawable(0));
		readProgressPopWin.setOutsideTouchable(true);
		readProgressPopWin.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		WindowTracker.getInstance().onPopupShown(readProgressPopWin);
	}

	/**
	 * 显示亮度调节界面
	 */
	private void showLightnessPopupWindow() {
		// Same construction as the other bottom popups; brightness changes come back through
		// onClickButton as LightnessSeekBar.
		LightnessPopupWindow lightnessPopupWindow = new LightnessPopupWindow(this, ResourceHelper.getIdentifier(this, "layout", "read_lightness_setting"));
		lightnessPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		lightnessPopupWindow.setOutsideTouchable(true);
		lightnessPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		WindowTracker.getInstance().onPopupShown(lightnessPopupWindow);
	}

	private void changeOrientation() {
		// Any stored orientation other than portrait switches to portrait, and portrait switches
		// to landscape.
		int required_orientation = (mBookReaderInfo.settings.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		mBookReaderInfo.settings.setOrientation(required_orientation);
		setRequestedOrientation(required_orientation);
	}

	private void showBottomNoteView() {
		mReadNoteManager.showNoteBottomBar();
	}

	public void viewToolBar() {
		if (mIsShowToolBar)
			hiddenToolBar();
		else
			showToolBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		// The menu key toggles the toolbar and is consumed; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) { // menu
			viewToolBar();
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}

		return retVal;
	}

	@Override
	public void onBackPressed() {
		// The note manager can consume the back press first, so the activity closes only when it
		// did not.
		if (mReadNoteManager.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	private void setReadPageTips(int index) {

		// PDF only: shows the page label and, when bmManager finds a catalog entry for that page,
		// its title.
		if (mBookReaderInfo.isPdfBook()) {
			String pageDepict = getString(ResourceHelper.getIdentifier(this, "string", "page_index"), index);
			bookCatelog outLine = bmManager.getChapterInfoByPage(index, 1);
			if (outLine != null) {
				String title = outLine.title;
				trianglePopWindow.setBookName(title);
			}
			trianglePopWindow.setBookNo(pageDepict);

		}
	}

	private void setTouchPageTips(SeekBar seekbar, int progress) {
		trianglePopWindow.setReadMode(mBookReaderInfo.settings.getReadMode());
		int offset = seekbar.getLeft();
		// Places the tip over the thumb across the bar's width. With left 40, screenWidth 1080,
		// max 299 and progress 150: 40 + 1000*150/299 = 541.
		int popX = offset + (mBookReaderInfo.screenWidth - offset * 2) * progress / seekbar.getMax();
		int popY = mBookReaderInfo.screenHeight - DisplayUtil.dpToPx(this, 45.0F);
		trianglePopWindow.setPoint(popX, popY);
		// Removing before adding keeps the view from being added while it already has a parent,
		// which Android rejects.
		readExLayout.removeView(trianglePopWindow);
		readExLayout.addView(trianglePopWindow);
	}

	/**
	 * 底部阅读进度改变
	*/
	public void readProgressChanged(SeekBar seekbar, int progress) {
		// A negative progress marks the finger lift: the seek bar's own progress plus startPage
		// becomes the target page, so with startPage 1 a progress of 0 opens page 1.
		if (progress < 0) {// 进度条上手抬起
			if (mBookReaderInfo.isPdfBook()) {
				readExLayout.removeView(trianglePopWindow);
			}
			int index = seekbar.getProgress() + mBookReaderInfo.startPage;
			goToPage(new PageInfo(6, index));
		} else {
			int index = progress + mBookReaderInfo.startPage;
			if (mBookReaderInfo.isPdfBook()) {
				setReadPageTips(index);
				setTouchPageTips(seekbar, progress);
			} else {
				mReaderBottomBar.read_page_tip.setText(index + "/" + mBookReaderInfo.totalPages);
			}
		}
	}

	@Override
	public boolean isLoadingPage(boolean showTips) {
		// Reports the current show mode's loading flag, showing a hint only when asked and
		// loading.
		boolean loading = mPageShowMode.loading;
		if (loading && showTips)
			showHintMessage(getResources().getString(ResourceHelper.getIdentifier(this, "string", "in_loading_page")));
		return loading;
	}

	@Override
	public void loadingPageSuccess(BookPageInfo bookPageInfo) {
		if (mBookReaderInfo != null && mBookReaderInfo.currentPage != null) {
			// Notes are rebuilt only when the page key changed or either side lacks one, so a
			// reload of the same page keeps its notes.
			BookPageInfo oldBookPageInfo = mBookReaderInfo.currentPage.mBookPageInfo;
			mBookReaderInfo.currentPage.mBookPageInfo = bookPageInfo;
				if (oldBookPageInfo == null || oldBookPageInfo.pageKey == null || bookPageInfo == null || !oldBookPageInfo.pageKey.equals(bookPageInfo.pageKey))
					mReadNoteManager.initCurPageNote();
		}
	}

	@Override
	public void onPageChanged(PageInfo pageInfo) {
		if (pageInfo != null && mBookReaderInfo != null) {
			// With no zoom pending, page info PageTurner holds is cleared on each page change.
			if (mEpubBookZoom.pageState == 0) {
				mEpubBookZoom.clearPageInfo();
			}
			// previousPage is replaced only when the current page has loaded content, so a page
			// that never finished loading does not become previousPage.
			if (mBookReaderInfo != null && mBookReaderInfo.currentPage != null && mBookReaderInfo.currentPage.mBookPageInfo != null) {
				mBookReaderInfo.previousPage = mBookReaderInfo.currentPage;
			}

			mBookReaderInfo.setCurrentPage(pageInfo);
			if (mBookReaderInfo != null && mBookReaderInfo.currentPage != null) {
				mReaderBottomBar.updatePageNo();
				mReaderTopBar.setBookmarkBtnImage();
				if (mBookCatalog != null) {
					mBookCatalog.dismissPopupWindow();
				}
				EventBus.getDefault().post(new JobBookEvent(mBookReaderInfo));
			}
		}

	}
	
	private boolean activityIsRunning(String name){
		// Scans the top activities of up to 100 running tasks and compares class names exactly.
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> rti = activityManager.getRunningTasks(100);
		for(RunningTaskInfo info: rti){
			if(info.topActivity.getClassName().equals(name)){
				return true;
			}
		}
		return false;
	}
}
