/*
 * Shows the user's bookshelf as a grid or a list backed by a content-provider cursor filtered by
 * classify, with a strip of recent books, an add-book popup and a multi-select delete mode.
 * onCreate starts and binds the download service and sets up the download helper. onCreateView
 * builds the views, wires the shared adapter and registers two broadcast receivers. onResume
 * reloads the cursor and starts a one-time cache-clear task, while onPause and onStop save the
 * classify and view style, and onDestroy releases the cursor, receivers and binding. Resuming a
 * download either hands the book's URL straight to the download helper or resolves it through
 * BookPathRequest, which retries on path-server error 300 and passes the resolved book back to the
 * main thread by message.
 */
package com.elnoren.bookshelf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.bookshelf.dao.ContentBookDao;
import com.elnoren.bookshelf.dao.BookSync;
import com.elnoren.bookshelf.dao.ShelfProvider;
import com.elnoren.bookshelf.BookEventListener;
import com.elnoren.bookshelf.BookSelectionListener;
import com.elnoren.bookshelf.imports.AddBookMenu;
import com.elnoren.bookshelf.util.StorageUtils;
import com.elnoren.bookshelf.view.RecentViewGroup;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.CoreApplication;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ClassifyDaoContract;
import com.elnoren.dao.ShelfDao;
import com.elnoren.dao.ShelfDaoContract;
import com.elnoren.document.Book;
import com.elnoren.document.Classify;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.book.BookDownloadHelper;
import com.elnoren.download.book.BookDownloadRegistry;
import com.elnoren.download.book.task.DownloadTask2;
import com.elnoren.download.config.DownloadConfig;
import com.elnoren.download.service.DownloadService;
import com.elnoren.http.HttpAsyncClientProvider;
import com.elnoren.pathserver.AsynPathRequest;
import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookFileUtils;
import com.elnoren.util.BookIntentUtils;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.LoadingDialog;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 书架界面
 */
public class BookShelfFragment extends BaseFragment implements View.OnClickListener, BookEventListener, Provider {

	/**
	 * Public request codes: a scan result with data goes to handleScanResult, and an add-book
	 * result of RESULT_ADDED_BOOK reloads the shelf and shows a confirmation dialog.
	 */
	public static final int REQUEST_SCAN_ISBN = 991;
	public static final int REQUEST_ADD_BOOK = 993;

	public static final String BORROW_MACHINE_PREFIX = "BORROWMACHINE:";
	public static final String GEDE_PREFIX = "GEDE:";

	/**
	 * Equal to DEFAULT_REQUEST_CODE (both 0), so returning from an opened book makes
	 * onActivityResult redraw the adapter.
	 */
	private static final int REQUEST_CODE_OPEN_BOOK = 0;
	/**
	 * Compared against the result code for REQUEST_ADD_BOOK only.
	 */
	private static final int RESULT_ADDED_BOOK = 1;

	private final static int DEFAULT_REQUEST_CODE = 0;

    private ShelfServiceConnection serviceConnection;

	/**
	 * A result with this code clears skipNextRefresh and returns at once, so neither the adapter
	 * redraw nor BookShelfManager.handleActivityResult runs for it.
	 */
	private static final int REQUEST_CODE_NO_REFRESH = 65433;
	/**
	 * When true, onCreateView calls ensureDefaultBook after the views are built.
	 */
	protected boolean loadDefaultBook = true;
	/**
	 * The ssid under which ensureDefaultBook seeds a book into both the book table and the shelf
	 * table.
	 */
	public static String DEFAULT_BOOK_SSID = "1111";
	private static final String TAG = BookShelf.class.getSimpleName();
	protected GestureDetector gestureDetector;
	BookDownloadHelper downloadManager;
	 @Inject 
	private HttpAsyncClientProvider httpClientProvider;
	 @Inject
	private AsynPathRequest pathClient;
	 @Inject
	private ShelfCoordinator recentAdapter;
	@Inject
	private SharedPreferences preferences;
	@Inject
	ShelfDao shelfDao; 
	@Inject
	@Named("uniqueId")
	private String uniqueId;
	@Inject
	private BookDao bookDao;
	@Inject
	ShelfDaoContract recentDao; 
	@Inject
	BookListAdapter booksAdapter;
	@Inject
    private ClassifyDaoContract classifyDao; 
	/**
	 * Created in initBookShelf, so onBookCheckChanged checks for null; deleteSelectedBooks works
	 * on a copy of it.
	 */
	Set<Book> selectedBooks;
	private PopupDismissListener onDismissListener;
	/* 0:grid 1:list */
	private int viewStyle = 0;
	private ListView shelfList;
	/**
	 * Set on the first syncShelfBooks call, so the cache-clear task runs once for each fragment
	 * instance even though onResume runs repeatedly.
	 */
	boolean syncStarted;
	 private Button backButton;

	private ImageView addBookButton;
	private TextView rightButton;
	private TextView leftButton;
	private TextView titleView;
	private GridView shelfGrid;
	private RecentViewGroup recentView;
	private TextView noRecentView;

	private View shelfRootView;

	/**
	 * Created in initBookShelf before openClassify runs, because switchClassify and onResume call
	 * animateLayout on it.
	 */
	AdapterViewHelper viewHelper;

	private AddBookMenu importPopup;

	/**
	 * Collects BookSelectionListeners added through addShelfListener and forwards pause and resume
	 * to them.
	 */
	private BookListenerHub listenerHub = new BookListenerHub();

	/**
	 * Starts as "unknown" so the first switchClassify sees a change: with classify null,
	 * "unknown".equals(null) is false and the unclassified books are loaded. Null afterwards means
	 * books whose classify column is null.
	 */
	String currentClassifyId = "unknown";

	/**
	 * Owned by this fragment: reloadShelfCursor closes the previous cursor before replacing it,
	 * and onDestroy closes the last one.
	 */
	private Cursor shelfCursor;
	private View listContainer;
	private View gridContainer;
	private ResumeDownloadBroadcastReceiver resumeReceiver = null;
	private IntentFilter filter;

	/**
	 * Prefix tested by isInHomeFolder to decide whether removeBookFiles may delete a book's
	 * folder.
	 */
	private String downloadRootPath = AppPaths.downloadRoot.getAbsolutePath();

	private boolean pendingRefresh = false;

	/**
	 * When false, onBookClick returns without opening anything.
	 */
	private boolean clickEnabled = true;

// 淡入淡出
	private void fadeInView(View inView, int duration) {
		// Each call loads a new Animation from the resource; a duration of zero or less keeps the
		// resource's own duration, and the listener is given the view being shown.
		Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_fade_in);
		fadeIn.setAnimationListener(new ShowAnimationListener(this, inView));
		if (duration > 0) {
			fadeIn.setDuration(duration);
		}
		inView.startAnimation(fadeIn);
	}
	
	private void fadeOutView(View outView, int duration) {
		// Counterpart of fadeInView; PopupDismissListener uses it to hide shelfRootView once the
		// import popup closes.
		Animation fadeOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.alpha_fade_out);
		fadeOut.setAnimationListener(new HideAnimationListener(this, outView));
		if (duration > 0) {
			fadeOut.setDuration(duration);
		}
		outView.startAnimation(fadeOut);		
	}
    
    @Override
	public Object get() {
		// As a Provider this fragment supplies itself in its BookEventListener role.
		return this.asBookListener();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动下载器
    	getActivity().startService(new Intent(getActivity(), DownloadService.class));
    	// 绑定下载器
        serviceConnection = new ShelfServiceConnection();
		// BookShelfManager receives the binder in ShelfServiceConnection.onServiceConnected.
		BookShelfManager.getInstance().bindService(getActivity(), serviceConnection);
		((CoreApplication) getActivity().getApplication()).registerService(DownloadService.class.getName());
    	// 添加并且启动下载器.书籍内容下载
    	downloadManager = new BookDownloadHelper();
    	// Released again in onDestroy.
    	downloadManager.init(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.bookshelf, null);
		
		// initViews must run first, because initRecentView and initBookShelf use the view fields
		// it fills.
		initViews(inflater, root);
		initRecentView(inflater);
		initBookShelf();
		
        // Shown when a book is opened and dismissed in onStop and by DismissDialogRunnable.
        loadingDialog = new LoadingDialog(getActivity(), R.style.customer_dialog);
        loadingDialog.setMessage(R.string.opening_book_please_wait);
        
        if (loadDefaultBook) { //add default book
        	ensureDefaultBook();
        }
        
        return root;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "openShelf");
    }
	

	
	
	private void ensureDefaultBook() {
		// The default book counts as present only when both the book table and the shelf table
		// have it; insertIfNotExist and the second isExist check keep a repeated call from
		// duplicating either row.
		boolean exist = bookDao.exist(BookShelfFragment.DEFAULT_BOOK_SSID) && shelfDao.isExist(BookShelfFragment.DEFAULT_BOOK_SSID);
		if (!exist) {
			Book demoBook = new Book();
			demoBook.ssid = BookShelfFragment.DEFAULT_BOOK_SSID;
			demoBook.bookType = -1;
			demoBook.pageNum = 0;
			demoBook.startPage = 0;
			demoBook.setCompleted(1);  //设置为已完成
			demoBook.orderBy = -1;
			bookDao.insertIfNotExist(demoBook);
			if(!shelfDao.isExist(BookShelfFragment.DEFAULT_BOOK_SSID)){
				shelfDao.insertShelfAddBook(demoBook);
			}
		}
	}

	protected boolean hasShelfBooks() {
		// Loads every shelf book just to test for at least one.
		return shelfDao.getAllshelfbooks().size()>0;
	}

	protected void clearSelection() {
		// The same emptied set is handed back to the adapter, so adapter and fragment share one
		// selection.
		selectedBooks.clear();
		booksAdapter.setSelectedBooks(selectedBooks);
		booksAdapter.notifyDataSetChanged();
	}

	private void initBookShelf() {
		String title=null;
		
		// A "title" argument overrides the default bookshelf title.
		if(getArguments()!=null){
			title = getArguments().getString("title");
		}
		
		if(title==null){
			title = getString(R.string.my_bookshelf);
		}
		titleView.setText(title);
		viewHelper = new AdapterViewHelper();
	    onDismissListener = new PopupDismissListener();
		// 书籍管理监听
		booksAdapter.setEventListener(this);

		booksAdapter.setSelectionListener(new SelectBookListener(this));

		// Grid and list share one adapter, so data loaded once serves whichever view is shown.
		shelfGrid.setAdapter(booksAdapter);
		shelfGrid.setTag(R.layout.book);
		// Drag handling is attached to the grid only.
		shelfGrid.setOnDragListener(new GridDragListener(this));

		shelfList.setAdapter(booksAdapter);
		shelfList.setTag(R.layout.book1);

		addBookButton.setVisibility(View.VISIBLE);
		addBookButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setText("");
		selectedBooks = new HashSet<>();

		final String classify;
		if(getArguments()!=null){
			classify = getArguments().getString("classify");
		}else{
			classify = null;
		}
		
		// A "classify" argument takes precedence over the value onPause saved under "classify".
		openClassify(classify==null?preferences.getString("classify", null):classify);

		// Marks the adapter's last position as not draggable: with 10 items, position 9 stays
		// fixed. reloadShelfCursor repeats this after every load.
		shelfGrid.setUndragablePositions(new int[] { booksAdapter.getCount() - 1 });

		onViewsReady();

		httpClientProvider.init(getActivity());
		if (resumeReceiver != null) {
			getActivity().unregisterReceiver(resumeReceiver);
		}
		// 恢复下载监听
		resumeReceiver = new ResumeDownloadBroadcastReceiver();
		filter = new IntentFilter();
		// The action must match the string checked in ResumeDownloadBroadcastReceiver.onReceive.
		filter.addAction("com.gartetor.bookshelf.BookShelf.ResumeDownloadBroadcastReceiver");
		// Both receivers are registered here and unregistered in onDestroy. Receivers left from an
		// earlier view of this fragment are unregistered before the new ones are registered.
		if (downloadReceiver != null) {
			getActivity().unregisterReceiver(downloadReceiver);
		}
		getActivity().registerReceiver(resumeReceiver, filter);
		//下载进度监听
		downloadReceiver = new DownloadBroadcastReceiver();
		// DownloadBroadcastReceiver checks the same action again before acting.
		downloadFileter = new IntentFilter(DownloadConfig.ACTION_DOWNLOAD);
		getActivity().registerReceiver(downloadReceiver, downloadFileter);
		
	}
	private DownloadBroadcastReceiver downloadReceiver = null;
	private IntentFilter downloadFileter;

	private void initRecentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.bookshelf_recent, null);
		
		recentView = (RecentViewGroup) findView(view, R.id.recentContainer);
		noRecentView = (TextView) findView(view, R.id.tvNoRecentBook);
		
		// The recent strip reports clicks and download events to this fragment, like the main
		// adapter.
		recentAdapter.setListener(this);
		recentView.setAdapter(recentAdapter);
	}

	private void onViewsReady() {
    	
	}

	@SuppressLint("NewApi") 
	protected void initViews(LayoutInflater inflater, View root) {
		gridContainer = findView(root, R.layout.bookshelf_grid);
		shelfGrid = (GridView) findView(root, R.id.bookshelf);
		
		listContainer = inflater.inflate(R.layout.bookshelf_list, null);
		shelfList = (ListView) findView(listContainer, R.id.booklist);
		
		addBookButton = (ImageView) findView(root, R.id.ivAddBook);
		
        rightButton = (TextView) findView(root, R.id.btnRight2);
        leftButton = (TextView) findView(root, R.id.btnLeft);
        titleView = (TextView) findView(root, R.id.tvTitle);
        backButton = (Button) findView(root, R.id.btnBack);
		shelfRootView = findView(root, R.id.shelf_root);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
        if (id == R.id.btnBack) {
        	exitShelf();
		} else if (id == R.id.ivAddBook) {
        	// Tapping the add button toggles the import popup: a showing popup is dismissed,
        	// otherwise a new AddBookMenu is created and shown. showImportPopup does the same.
        	if(importPopup!=null && importPopup.isShowing()){
        		importPopup.dismiss();
        	}else{
        		importPopup = new AddBookMenu(getActivity());
				importPopup.setOnDismissListener(onDismissListener);
				importPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
				WindowTracker.getInstance().onPopupShown(importPopup);
				// The dimmed root view fades in with the popup; PopupDismissListener fades it out
				// on dismissal.
				shelfRootView.setVisibility(View.VISIBLE);
				fadeInView(shelfRootView, 0);
        	}
		} else if (id == R.id.btnRight2) {
			deleteSelectedBooks();
		} else if (id == R.id.btnLeft) {
			exitSelectionMode();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_CODE_NO_REFRESH) {
			skipNextRefresh = false;
			return;
		}

		// Redraws after returning from a book opened with REQUEST_CODE_OPEN_BOOK, which also
		// equals 0.
		if (requestCode == DEFAULT_REQUEST_CODE) {
			booksAdapter.notifyDataSetChanged();
		}
		if (requestCode == REQUEST_SCAN_ISBN && data != null) {
			handleScanResult(data);
		} else if (requestCode == REQUEST_ADD_BOOK && resultCode == RESULT_ADDED_BOOK) {
			// Reloads with the current classify so a newly added book appears before the dialog
			// asks whether to keep scanning.
			reloadShelfCursor(currentClassifyId);
			
			viewHelper.reset();
			
			showAlreadyAddedDialog();
		}

	    // Every result except REQUEST_CODE_NO_REFRESH also reaches BookShelfManager, including
	    // those handled above.
	    BookShelfManager.getInstance().handleActivityResult(getActivity(), requestCode, resultCode, data);
	}

	protected void handleScanResult(Intent data) {
		// A missing "CaptureIsbn" extra leaves the scan result unhandled.
		String sisbn = data.getStringExtra("CaptureIsbn");
		if (sisbn != null) {
			ActivityUtils.onIsbnCaptured(getActivity());
			
			BookShelfManager.getInstance().showTip(getActivity(), sisbn);
		}
	}

	private void showAlreadyAddedDialog() {
		// The negative button only closes the dialog; the positive one hands off to
		// OpenLoginDialogListener.
		new CustomerDialog(getActivity())
        		.setMessageRes(R.string.already_add_to_bookshelf)
				.setNegativeButton(R.string.goto_bookshelf, null)
        		.setPositiveButton(R.string.continue_to_scan, new OpenLoginDialogListener(this))
        		.show();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The recent strip is refreshed on every start, so books opened elsewhere appear when the
		// user returns.
		loadRecentBooks();
		Logger2.log("bookshelf onStart...");
	}

	@Override
	public void onStop() {
		// The loading dialog is dismissed so it does not stay over the next screen. commit writes
		// the view style synchronously before the fragment stops.
		loadingDialog.dismiss();
		preferences.edit().putInt("bookStyle", viewStyle).commit();
		super.onStop();
	};

	LoadingDialog loadingDialog;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cursor is closed only if it is still open, since reloadShelfCursor may have closed
		// it already.
		if (shelfCursor != null && !shelfCursor.isClosed()) {
			shelfCursor.close();
		}
		
		httpClientProvider.shutdown();

		// clean up download
		downloadManager.release();
		
		getActivity().unregisterReceiver(resumeReceiver);
		getActivity().unregisterReceiver(downloadReceiver);
		
		
		// Clearing the field after unbinding keeps a repeated onDestroy from unbinding twice.
		if (serviceConnection != null) {
	        BookShelfManager.getInstance().unbindService(getActivity(), serviceConnection);
	        serviceConnection = null;
		}
	}

	final void startUserBooksThread() {
		Thread thread = new UpdateOrderThread(this);
		thread.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Listeners hear of the resume before the cursor is reloaded and the layout animation and
		// sync run.
		listenerHub.notifyResume();

		reloadShelfCursor(currentClassifyId);
		
		viewHelper.animateLayout();

        syncShelfBooks();
	}

	private void syncShelfBooks() {
		if (!syncStarted) {
			syncStarted = true;
			
			CacheClearTask task = new CacheClearTask(getActivity(), shelfDao);
			task.setFinishListener(new SyncFinishedCallback(this));
			task.execute();
		}
	}
	public void loadRecentBooks() {
		// At most four books come from the recent table; an empty result shows the placeholder
		// text in place of the strip.
		List<Book> topBooks = recentDao.getTopBooks(4, ContentBookDao.BOOK_MAPPER);
		recentAdapter.setBooks(topBooks);

		if (topBooks.size() == 0) {
			noRecentView.setVisibility(View.VISIBLE);
		} else {
			noRecentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		listenerHub.notifyPause();

		SharedPreferences.Editor editor = preferences.edit();
		// A null classify removes the key rather than storing null; the next initBookShelf then
		// gets null from getString and openClassify(null) shows the unclassified books.
		if (currentClassifyId != null) {
			editor.putString("classify", currentClassifyId);
		} else {
			editor.remove("classify");
		}
		editor.commit();
	}

	@Override
	public boolean isBackHandled() {
		// In edit mode the back key is claimed here, and onBackPressed2 then leaves selection mode
		// instead of leaving the shelf.
		if (booksAdapter.isInEditMode()) {
			return true;
		}else{
			return super.isBackHandled();
		}
	}

	@Override
	public void onBackPressed2() {
		if(!exitSelectionMode()){
			super.onBackPressed2();
		}
	}

	/**
	 * Returns true only when edit mode was actually left, so onBackPressed2 falls back to the
	 * default handling otherwise.
	 */
	public boolean exitSelectionMode() {
		boolean exited = false;
		if (booksAdapter.isInEditMode()) {
			booksAdapter.setEditMode(false);
			booksAdapter.notifyDataSetChanged();
			addBookButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			exited = true;
		}
		return exited;
	}

	public void openClassify(String classify) {
		switchClassify(classify, (Set<Book>) null);
	}

	/**
	 * 切换到指定分类，分类未变化时不刷新
	 * 
	 * @param classify
	 * @param selection
	 */
	public void switchClassify(String classify, Set<Book> selection) {
		// The argument is looked up in the classify table. An unknown id gives cls null, and the
		// shelf then switches to the unclassified books.
		Classify cls = classify != null ? classifyDao.get(classify) : null;

		// Nothing happens when both ids are null or when they are equal. For example, current "a"
		// and argument "b" with a matching row reload the cursor with that row's uuid.
		if (currentClassifyId != null || classify != null) {
			if (currentClassifyId == null || !currentClassifyId.equals(classify)) {
				currentClassifyId = cls != null ? cls.uuid : null;
				reloadShelfCursor(currentClassifyId);
				// openClassify passes null here, so a classify switch also drops the adapter's
				// selection.
				booksAdapter.setSelectedBooks(selection);
				
				viewHelper.animateLayout();
			}
		}
	}

	/**
	 * 多选书籍,所以书籍列表和选中标记属性
	 * 
	 * @param book
	 * @param isChecked
	 */
	@Override
	public void onBookCheckChanged(Book book, boolean isChecked) {
		if (selectedBooks != null) {
			if (isChecked) {
				selectedBooks.add(book);
			} else {
				selectedBooks.remove(book);
			}
			// onSelectionCountChanged receives the new size after each add or remove, including a
			// duplicate add that leaves the set unchanged.
			onSelectionCountChanged(selectedBooks.size());
		}
	}

	protected void onSelectionCountChanged(int selcount) {
	}

	protected void onShelfRefresh() {
	}


	@Override
	public void onBookClick(String bookId, BookView source) {
		if(!clickEnabled) return;
	    final Book book = source.getBook();
	    // A null intent means the book file could not be found under any root, so the user is
	    // asked whether to delete the entry.
	    Intent intent = buildOpenIntent(book);
	    
	    if (intent != null) {
	        loadingDialog.show();
	        WindowTracker.getInstance().onDialogShown(loadingDialog);
	       
	        // The loading dialog closes after one second through DismissDialogRunnable even if the
	        // reader has not come up.
	        getView().postDelayed(new DismissDialogRunnable(this), 1*1000l);  
	        
	        String user = currentUserName();
	        // The user name and cloud server extras are added only when BookShelfManager returns a
	        // user id.
	        if (user != null) {
	            intent.putExtra("extra_user_name", user);
	            intent.putExtra("extra_cloud_svr", "http://cloud.shelfapp.example/cloud");
	        }
	        startActivityForResult(intent, REQUEST_CODE_OPEN_BOOK);
	        
	        // The opened book is recorded as a query string built from its name-value pairs.
	        ActivityUtils.recordOpenedBook(getActivity(), HttpUtils2.buildQueryString(book.toNameValuePairs()));
	        
	        MobclickAgent.onEvent(getActivity(), "openBookInShelf");
	    } else {
	        confirmDeleteBook(book);
	    }
	}

	private Intent buildOpenIntent(final Book book) {
	    // Falls back first to the home folder on the primary storage root, then to the one on the
	    // secondary root, skipping any candidate equal to AppPaths.downloadRoot, which the first
	    // lookup already covered.
	    Intent intent = BookIntentUtils.getBookIntent(true, getActivity(), book);
	    
	    // [workaround] 如果默认路径下无法正常打开，试着在插入的外置卡下打开。
	    if (intent == null) {
	        File primaryRoot = StorageUtils.getPrimaryRoot();

	        File dlRoot = new File(primaryRoot, AppPaths.homeFolderName);
	        if (!dlRoot.equals(AppPaths.downloadRoot)) {
	            intent = BookIntentUtils.getBookIntent(dlRoot, true, getActivity(), book);
	        }
	        
	        // [workaround] 如果默认路径下无法正常打开，试着在插入的外置卡下打开。
	        if (intent == null) {
	            File otherRoot = StorageUtils.getSecondaryRoot();
	            dlRoot = new File(otherRoot, AppPaths.homeFolderName);
	            if (!dlRoot.equals(AppPaths.downloadRoot)) {
	                intent = BookIntentUtils.getBookIntent(dlRoot, true, getActivity(), book);
	            }
	        }
	        
	        if (intent != null) {
	            // dlRoot holds whichever root was tried last, and that is the one that produced
	            // the intent.
	            intent.putExtra("homeFolder", dlRoot.getPath());
	        }
	    }
        
	    return intent;
	}

	private String currentUserName() {
		return BookShelfManager.getInstance().getUserId(getActivity());
	}

	private void confirmDeleteBook(Book book) {
		new CustomerDialog(getActivity())
		.setMessageRes(R.string.book_not_exist_sure_to_delte)
		.setNegativeButton(R.string.cancel, null)
		.setPositiveButton(R.string.delete, new DeleteBookDialogListener(this, book))
		.show();
	}

   	@Override
	public void onResumeDownload(String bookId, BookView source) {
		
		// A book with no protocol tries to recover it from a previous DownloadTask2 record. If
		// that record has no title, the method returns. If the recovered protocol is saved, the
		// stale temp files are removed so the download starts over.
		Log.e(TAG, "onReusmeDL bookid:" + bookId);
		Book b = source.getBook();
		if (b.bookProtocol == null) {
			DownloadTask2 previous = DownloadTask2.open(AppPaths.downloadRoot, b.ssid, true);
			if (previous != null) {
				b.bookProtocol = previous.getTitle();
				if (b.bookProtocol != null){
					if (shelfDao.updateBookProtocol(bookId, b.bookProtocol)) {
						deleteTempFiles(b);
					}
				} else 
					return;
			}
		}
		
		    String bookProtocol = b.getBookProtocol();
   		    if(bookProtocol!=null && !bookProtocol.startsWith("book://")){
   		    	resumeOpdsDownload(b, source);
   		    }else{
   		    	String userName = currentUserName();
   				// An empty user name or "guest" is replaced by "unRegister" so the path request
   				// always carries a user name.
   				if(StringUtil.isEmpty(userName) || userName.equals("guest")){
   					userName = "unRegister";//没有登录的情况也需要填充一个
   				}
   				pathClient.setUserName(userName);
   				pathClient.setUniqueId(uniqueId);
   				pathClient.setClient(httpClientProvider);
   				
        		BookPathRequest request = new BookPathRequest();
   				request.setContext(getActivity())
   						.setRequest(pathClient)
   						.setShowErrors(false);
   				request.setTarget(source);
   				pathHandler = new PendingBookHandler();
   				// The callback holds this request and book; BookPathRequest.onError calls it to
   				// retry.
   				request.setCallback(new ShelfTaskCallback(this, request, b));	
   				
   				// Reverses the progress colour that onCancelDownload switched.
   				source.setProgressColor(false);
   				
   				// A book marked 2 by a cancel or failed request is reset to 0 in the database and
   				// in memory; otherwise onLoaded would ignore the path response.
   				if (source.getBook().completed == 2) {
   					shelfDao.updateCompletedFlag(bookId, 0);
   					source.getBook().completed = 0;
   				}
   		           // The request is registered under the book's ssid, and onLoaded unregisters it
   		           // once the path is resolved.
   		           if(bookProtocol!=null){
   		            	//请求书籍路径，并开始下载内容。
   		            	requestPath(request, b.getBookProtocol());
   		            	//注册请求回调。
   		            	BookDownloadRegistry.register(String.valueOf(b.ssid),request);
	           		}else{
	           			//如果没有协议也需要填充异常
	           			//请求失败处理。
	           			request.onError(0, null, null);
	           		}
   		    }
	}

	PendingBookHandler pathHandler;

	private void loadBookPathAsync(final BookPathRequest request, final Book book) {
		// BookShelfManager performs the download with a ProtocolFetchTask that holds the request
		// and book.
		BookShelfManager.getInstance().downloadBook(getActivity(), book, new ProtocolFetchTask(this, book, request));
	}

	void requestPath(final BookPathRequest request, String bookProtocol) {
		// Restarts the HTTP client if it is not available, since onDestroy shuts it down.
		if(!httpClientProvider.isAvailable()){
			httpClientProvider.init(getActivity());
			httpClientProvider.ensureStarted();
		}
		
		request.execute(bookProtocol);
	}

	@Override
	public void onCancelDownload(String bookId, BookView source) {
		Log.e("bookview", "onCancelDL");
		Book b = source.getBook();
		
		// The download helper cancels by id, and the book is then marked 2 in the database and in
		// memory, which onResumeDownload later resets.
		downloadManager.cancel(String.valueOf(bookId));
		
		shelfDao.updateCompletedFlag(bookId, 2);
		b.completed = 2;
		source.setProgressColor(true);

	}

	/**
	 * BookPathRequest.onError calls this to start the request again.
	 */
	public interface ReadyCallback {
		void onReady();
	}

	/**
	 * Set back to false when a result for REQUEST_CODE_NO_REFRESH arrives.
	 */
	boolean skipNextRefresh;

	/**
	 * Resolves a book protocol through the path server. onLoaded builds a Book and posts it as
	 * message 1, so handleMessage attaches it to the download helper on this handler's thread.
	 */
	public class BookPathRequest extends PathHandler {
		
		/**
		 * retryCount++ < 3 passes for counts 0, 1 and 2, so three retries run; the fourth error
		 * falls through and resets the count to zero.
		 */
		private static final int MAX_RETRY = 3;

		DownloadListener target;
		
		ReadyCallback callback;
		
		private int retryCount = 0;

		@Override
		protected void onLoaded(final String bookSssid, PathResponse path) {
			
			// The response is used only for a BookView target whose book was not marked 2
			// meanwhile; otherwise it is dropped and the registry entry stays.
			if (target != null && target instanceof BookView && ((BookView) target).getBook().completed != 2) {
				Book book = new Book();
				book.ssid = path.getSSId();
				book.bookProtocol = bookSssid;
				book.title = path.getBookName();
				
				// Media type "book/epubpdg" gives type 5 and anything else, null included, gives
				// type 0.
				if (path.getMediaType() != null && path.getMediaType().equals("book/epubpdg")) {
					book.bookType = 5;
				} else {
					//必须显式声明是epub类型还是普通类型。
					book.bookType = 0;
				}
				
				try {
					String pdzUrl = path.getPdzUrl();

					// Only the last path segment is URL-encoded as UTF-8: ".../files/my book.pdz"
					// becomes ".../files/my+book.pdz".
					int index = pdzUrl.lastIndexOf('/');
					
					if (index > -1) {
						pdzUrl = pdzUrl.substring(0, index + 1) + URLEncoder.encode(pdzUrl.substring(index + 1), "utf-8");
					}

					book.pdzUrl = pdzUrl;
					
					//接口返回的类型，比数据库要准确。
					Book oldBook= bookDao.getBook(((BookView)target).getBook().getSsid());
					oldBook.setBookType(book.getBookType());
					bookDao.update(oldBook);

					obtainMessage(1, book).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}

				BookDownloadRegistry.unregister(String.valueOf(book.ssid));
			}
		}


		private Book buildBook(PathResponse path) {
			Book book = new Book();
			book.title = path.getBookName();
			book.author = path.getAuthor();
			book.ssid = path.getSSId();
			book.publisher = path.getPublisher();
			book.publishdate = path.getPublishDate();
			book.pageNum = path.getPages();
			book.book_source = 2;
			if (path.getMediaType() != null && path.getMediaType().equals("book/epubpdg")) {
				book.bookType = 5;
			} else {
				book.bookType = 0;
			}
			return book;
		}

		public void setTarget(DownloadListener target) {
			this.target = target;
		}

		public void setCallback(ReadyCallback callback) {
			this.callback = callback;
		}

		@Override
		protected void onError(int errorCode, Exception error, PathResponse response) {
			
			// Error 300 counts whether it comes as the argument or inside the response.
			boolean pathServiceLost = errorCode == 300 || (response != null && response.getErrorCode() == 300);
			
			// 路径服务暂不可用时重试，最多 MAX_RETRY 次
			if (pathServiceLost && retryCount++ < MAX_RETRY) {
				// A retry goes through the callback and leaves the book's flag untouched.
				if (callback != null) {
					callback.onReady();
				}
				return;
			}else{
				retryCount=0;
			}
			
	        BookView  view = (BookView) target;
	        // A book already marked 2 returns here, so a failure is reported to the view only
	        // once.
	        if(view.getBook().completed != 2) {
	            shelfDao.updateCompletedFlag(view.getBook().ssid, 2);
	        }else{
         	  return;
	        }
			
			// The message gathers the server's text, the exception class name and an error code.
			// The code comes from the response when there is one, otherwise from the argument, for
			// example "errorCode=300" after retries with no response.
			String errorMsg = "can't reach path server exception. ";
			
			if (response != null && response.getErrorMsg() != null) {
				errorMsg += response.getErrorMsg();
			}

			if (error != null) {
				errorMsg += error.getClass().getName();
			}

			if (response != null) {
				errorMsg += " errorCode=" + response.getErrorCode();
			} else {
				errorMsg += " errorCode=" + errorCode;
			}

			IOException t = new IOException(errorMsg);
				view.onDownloadError(String.valueOf(view.getBook().ssid), t);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1, posted by onLoaded, is acted on. The cover download runs when the
			// local cover file is missing and the book has a cover URL.
			if (msg.what == 1) {
				Book book = (Book) msg.obj;
				downloadManager.bindTarget(book, shelfDao, target);
				
				File coverFile = BookFileUtils.getBookDirDefault(book);
				if (!coverFile.exists()&&!StringUtils3.isEmpty(book.cover)) {
					downloadManager.downloadCover(getActivity(), book.ssid, book.cover,coverFile.getAbsolutePath());
				}
			}
		}

	}
	
	@Override
	public void downloadCoverIfMissing(Book book) {
		// Nothing is downloaded when the cover file exists or the book has no cover URL.
		File coverFile = BookFileUtils.getBookDirDefault(book);
		if (!coverFile.exists()) {
			if (!StringUtils3.isEmpty(book.cover)) {
				downloadManager.downloadCover(getActivity(), book.ssid, book.cover, coverFile.getAbsolutePath());
			}
		}
	}


	void removeBookFiles(Book book) {
		
		File bookFile = BookIntentUtils.getBookFileDefault(book);
		
		// Only a book's own folder under the download root goes; a file elsewhere (an imported
		// book's, or one in the Wi-Fi folder) stays with the rest of its folder.
		if (isInHomeFolder(bookFile.getAbsolutePath()) && bookFile.getParentFile().getName().equals(book.ssid)) {
			if (bookFile.exists()) {
				// The book directory is first renamed to a unique name with a timestamp suffix,
				// and only then deleted recursively. A new download into the original directory
				// name cannot collide with the deletion.
				File bookDir = bookFile.getParentFile().getAbsoluteFile();
				File toDelete = new File(bookFile.getParentFile().getAbsolutePath() + System.currentTimeMillis());
				
				bookDir.renameTo(toDelete);
				
				CommonUtils2.deleteRecursively(toDelete.getAbsolutePath());
			}
		}
		
		// Temp and index files are removed even when the book's folder is kept.
		deleteTempFiles(book);
	}

	private boolean isInHomeFolder(String absolutePath) {
		// A plain prefix test; a null download root makes every path count as outside.
		return downloadRootPath != null && absolutePath.startsWith(downloadRootPath);
	}

	private void deleteTempFiles(Book book) {
		
		// Removes dl.temp and dl.index under the download root's folder named by the ssid, and the
		// default book file with ".temp" added; missing files are skipped without error.
		File dirDownload = new File(AppPaths.downloadRoot, String.valueOf(book.ssid));
		File dlTemp = new File(dirDownload, "dl.temp");
		File dlIndex = new File(dirDownload, "dl.index");

		File tempFile = new File(BookIntentUtils.getBookFileDefault(book).getAbsolutePath() + ".temp");

		dlTemp.delete();
		dlIndex.delete();
		tempFile.delete();

	}

	public BookEventListener asBookListener() {
		return this;
	}

	private void resumeOpdsDownload(Book book, BookView source) {
		Log.e("bookview", "onReusmeDLOPDS");
		
		if(!httpClientProvider.isAvailable()){
			httpClientProvider.init(getActivity());
			httpClientProvider.ensureStarted();
		}
				
		try {
			// pdzUrl is set to the protocol so the download helper fetches from the protocol URL
			// itself, using the OPDS folder, temp and index names from AppPaths. Exceptions are
			// printed, and the colour and flag reset below still run.
			BookShelfManager.getInstance().openUrl(getActivity(), book.bookProtocol);
			book.pdzUrl = book.bookProtocol;
			downloadManager.resumeOpds(book, shelfDao, source, AppPaths.opdsDirName, AppPaths.opdsTempName, AppPaths.opdsIndexName);
			
            File coverFile = BookFileUtils.getBookDirDefault(book);
            if (!coverFile.exists() && !StringUtils3.isEmpty(book.cover)) {
                downloadManager.downloadCover(getActivity(), book.ssid, book.cover, coverFile.getAbsolutePath());
            }			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		source.setProgressColor(false);
		if (source.getBook().completed == 2) {
			shelfDao.updateCompletedFlag(book.getSsid(), 0);
			source.getBook().completed = 0;
		}

	}
	
	/**
	 * Whatever message arrives, it starts loadBookPathAsync with the request and book last given
	 * to setPending.
	 */
	class PendingBookHandler extends Handler{
		private BookPathRequest request;
		private Book book;

		public void setPending(BookPathRequest request, Book book) {
			this.request = request;
			this.book = book;
		}

		@Override
		public void handleMessage(Message msg) {
			loadBookPathAsync(request, book);
		}
	}
	
	@Override
	public void addShelfListener(BookSelectionListener listener) {
		listenerHub.addShelfListener(listener);
	}

	@Override
	public void removeShelfListener(BookSelectionListener listener) {
		listenerHub.removeShelfListener(listener);
	}

	/*
	 * 返回正在被选中的书集合
	 */
	private Set<Book> getSelectedBooks() {
		return selectedBooks;
	}

	/**
	 * Only the add, remove and notify methods work; the other BookEventListener methods throw
	 * UnsupportedOperationException.
	 */
	class BookListenerHub implements BookEventListener {

		List<BookSelectionListener> listeners = Collections.synchronizedList(new LinkedList<BookSelectionListener>());

		@Override
		public void onBookClick(String bookId, BookView source) {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public void onResumeDownload(String bookId, BookView source) {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public void onCancelDownload(String bookId, BookView source) {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public void addShelfListener(BookSelectionListener listener) {
			listeners.add(listener);
		}

		@Override
		public void removeShelfListener(BookSelectionListener listener) {
			listeners.remove(listener);
		}

		public void notifyPause() {
			for (BookSelectionListener listener : listeners) {
				// Each listener runs inside its own try/catch, so one that throws is logged and
				// the rest are still notified.
				try {
					listener.onPause();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		public void notifyResume() {
			for (BookSelectionListener listener : listeners) {
				try {
					listener.onResume();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		@Override
		public void onBookCheckChanged(Book book, boolean isSelected) {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public void showImportPopup() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public void onClearRequested() {
			throw new java.lang.UnsupportedOperationException();
		}

		@Override
		public void downloadCoverIfMissing(Book book) {
			throw new java.lang.UnsupportedOperationException();
		}

	}

	/**
	 * delete books
	 */
	protected void deleteSelectedBooks() {
		// The copy fixes the set given to the dialog listener, so later checks in the adapter do
		// not change what gets deleted. An empty selection shows no dialog.
		Set<Book> selectedBooks  = new HashSet<>(getSelectedBooks());
		
		if(!selectedBooks.isEmpty()){
		    @SuppressLint("InflateParams")
			final View layout = LayoutInflater.from(getActivity()).inflate(R.layout.book_delete_alert, null);
	        final TextView body = (TextView) layout.findViewById(R.id.tvDeleteBookName);
	        body.setText(R.string.del_books__tip);
	        // The checkbox is passed with the set, so DeleteBooksDialogListener can read it when
	        // the user confirms.
	        final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.cbWithDeleteLocalBook);
			AlertDialog alerDialog =  new AlertDialog.Builder(getActivity()).
			        setTitle(R.string.warning).
			        setView(layout).
			        setPositiveButton(R.string.yes, new DeleteBooksDialogListener(this, selectedBooks, checkBox)).
					setNegativeButton(R.string.no,new CancelDialogListener(this)).
					create();
			alerDialog.show();
			WindowTracker.getInstance().onDialogShown(alerDialog);
		}
	}
	
	BookSync createBookSync(Book book) {
		// Fills a sync record with the current user id, the book's ssid as key, operation 0 and
		// the book's source.
		BookSync bookSync = new BookSync();
		bookSync.setUid(BookShelfManager.getInstance().getUserId(getActivity()));
		bookSync.setKey(book.getSsid());
		bookSync.setOperate(0);
		bookSync.setSource(book.getBook_source());
		return bookSync;
	}

	/**
	 * 
	 * 通过书籍名称（模糊）查找书籍
	 * 
	 * @param title
	 * @return
	 */
	private Cursor queryBooksByTitle(String title) {
		// An empty pattern skips the query and returns null. Otherwise titles containing the
		// pattern are matched, newest update first; the caller owns the returned cursor.
		title = BookIntentUtils.toSearchPattern(title);
		Cursor shelfCursor = null;
		if(!StringUtil.isEmpty(title)){
			shelfCursor = getActivity().getContentResolver().query(ShelfProvider.BOOKS_URI, null, "title like ?", new String[] { "%" + title + "%" }, "t_shelf.updateTime desc");
		}
		return shelfCursor;
	}

	
	final void reloadShelfCursor(String classify) {
		// The old cursor is closed before the new query so the adapter never keeps a closed cursor
		// loaded. When the fragment has no activity, the field stays null and the adapter is not
		// updated.
		if (shelfCursor != null) {
			if (!shelfCursor.isClosed()) {
				shelfCursor.close();
			}
		}
		shelfCursor = null;
		
		Context context = getActivity();
		if (context != null) {
			if (classify != null) {
				shelfCursor = context.getContentResolver().query(ShelfProvider.BOOKS_URI, null, 
						"classify=?", 
						new String[] { classify }, "t_shelf.orderBy desc,t_shelf.updateTime desc");
			} else {
				// A null classify needs "is null", because "classify=?" with a null value matches
				// no row in SQL. Both queries sort by orderBy, then by update time, newest first.
				shelfCursor = context.getContentResolver().query(ShelfProvider.BOOKS_URI, null, 
						"classify is null", null, "t_shelf.orderBy desc,t_shelf.updateTime desc");
			}
	
			booksAdapter.loadBooks(shelfCursor);
			shelfGrid.setUndragablePositions(new int[] { booksAdapter.getCount() - 1 });
		}
	}


	public void exitShelf() {
		getActivity().finish();
		// The transition is overridden right after finish, so it replaces the closing animation of
		// the finishing activity.
		playExitAnimation();
	}

	protected void playExitAnimation() {
		getActivity().overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	
	List<Book> fetchUserBooks(int page) throws Exception {
		List<Book> books = new ArrayList<Book>();
		String response = HttpUtils2.fetchTextWithCookies("http://apps.shelfapp.example/apis/app/getUserBooks.jspx?"
				+ CommonUtils2.joinParams(new String[] { "uid", "cpage", "pageSize" },
						new String[] { BookShelfManager.getInstance().getUserId(getActivity()), "" + page, "100" }));
		System.out.print(response);
		if (!StringUtils3.isBlank(response)) {
			Book book = new Book();
			JSONObject json = new JSONObject(response);
		}
		return books;
	}


	private void startPreloadThread() {
		Thread loader = new Thread(new ReloadRunnable(this));
		loader.start();
	}

	class PopupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			fadeOutView(shelfRootView, 0);
		}
	}
	
	@Override
	public void showImportPopup() {
		// Repeated calls alternate between dismissing the popup and showing a new AddBookMenu.
		if(importPopup!=null && importPopup.isShowing()){
    		importPopup.dismiss();
    	}else{
    		importPopup = new AddBookMenu(getActivity());
			importPopup.setOnDismissListener(onDismissListener);
			importPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
			WindowTracker.getInstance().onPopupShown(importPopup);
			
			shelfRootView.setVisibility(View.VISIBLE);
			fadeInView(shelfRootView, 0);
    	}
	}

	@Override
	public void onClearRequested() {
		clearSelection();
	}

	public class ResumeDownloadBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only views currently in the active list or grid are searched. The first BookView
			// whose book has the given ssid and flag 0 is resumed, and all other books are
			// ignored.
			if (intent.getAction().equals("com.gartetor.bookshelf.BookShelf.ResumeDownloadBroadcastReceiver")) {

				String bookId = intent.getStringExtra("bookId");
				
				if(!StringUtils3.isEmpty(bookId)){
					
					for (int i = 0, count = viewHelper.getChildCount2(); i < count; i++) {
						View v = viewHelper.getChildAt2(i);
						
						if (v instanceof BookView) {
							BookView bookView = (BookView) v;
							Book b = bookView.getBook();
							
							if (b.getSsid().equals(bookId) && b.completed == 0) {
						        onResumeDownload(b.getSsid(), bookView);
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 下载服务连接
	 */
	class ShelfServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is handed to BookShelfManager; a disconnect is ignored.
            BookShelfManager.getInstance().onServiceBound(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

	/**
	 * 刷新UI，刷新当前view上下载的书籍
	 *
	 */
	private class DownloadBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DownloadConfig.ACTION_DOWNLOAD)) {
				// The first visible BookView whose ssid matches the "id" extra is told to refresh;
				// books scrolled out of view get no notice.
				String id = intent.getStringExtra("id");
				for (int i = 0, count = viewHelper.getChildCount2(); i < count; i++) {
					View v = viewHelper.getChildAt2(i);
					if (v instanceof BookView) {
						BookView bookView = (BookView) v;
						Book b = bookView.getBook();
						if (b.getSsid().equals(id)) {
							bookView.onDownloadNotify();
							return;
						}
					}
				}
			}
		}

	}

	/**
	 * 访问当前显示的书籍列表（网格或列表）
	 */
	class AdapterViewHelper {
		/**
		 * Each method works on whichever of the grid or the list viewStyle selects, so callers
		 * need not know the current style.
		 */
		public void animateLayout() {
			getActiveView().scheduleLayoutAnimation();
		}

		public int getChildCount2() {
			return getActiveView().getChildCount();
		}

		public void setViews(View[] comparedView) {
		}

		public View getChildAt2(int i) {
			return getActiveView().getChildAt(i);
		}

		public void reset() {
		}

		private final AbsListView getActiveView() {
			// A value of 1 selects the list, and 0 or any other value selects the grid.
			return viewStyle == 1 ? shelfList : shelfGrid;
		}
	}
}
