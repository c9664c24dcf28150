/*
 * Feeds the bookshelf grid: it loads Book rows from a cursor into an ordered list, and each list
 * position becomes one BookView item. Binding a view sets its cover, selection state and download
 * progress. Views are recycled, so the costly cover and state work runs only when a view is first
 * used or now shows a different book. Download state comes from DownloadTaskRegistry and
 * BookDownloadRegistry, keyed by the book's ssid as a string. Delete and swipe events go to
 * DeleteClickListener and BookSwipeHandler, which read this adapter's package-level fields.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elnoren.CoverCache;
import com.elnoren.bookshelf.dao.WidgetBookDao;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.b.CursorBookQuery;
import com.elnoren.dao.BookDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.download.book.BookDownloadHelper;
import com.elnoren.download.book.BookDownloadRegistry;
import com.elnoren.download.entity.DownloadFileInfo;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.BitmapFileUtils;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookListAdapter extends BaseAdapter {
	private final String tag = BookListAdapter.class.getSimpleName();
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Adapter positions index straight into this list, so moveBook and loadBooks are the only
	 * places that change the order.
	 */
	List<Book> books;//记录每个item的Book
	/**
	 * Views now swiped open; BookSwipeHandler adds and removes them and closes them all when
	 * another view starts swiping.
	 */
	ArrayList<BookView> swipeViews = new ArrayList<BookView>();
	private ImageView loadingView = null;
	private BookDownloadHelper downloadManager;
	private Cursor cursor;
	/**
	 * May be null, which updateBookView treats the same as an empty selection.
	 */
	private Set<Book> selectedBooks;

	@Inject
	private CoverCache CACHE;		//缓存封面
	@Inject
	private LayoutInflater Inflater;
	@Inject
	private BookDao bookDao;

	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	private boolean editing = false;

	private BookEventHub.BookEventListener eventListener;

	@Inject
	public BookListAdapter(Context context) {
		super();
		this.context = context;
		books = new ArrayList<Book>();
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		downloadManager = new BookDownloadHelper();
		// The helper is set up with the adapter's context before any binding takes place.
		downloadManager.init(context);
	}

	/**
	 * 重新从cursor中读取书籍列表
	 */
	public void loadBooks(Cursor cursor) {
		// The cursor is kept, and the list is cleared before the query refills it, so rows from
		// the previous cursor never mix with the new ones.
		this.cursor = cursor;

		final CursorBookQuery query = new CursorBookQuery();
		books.clear();
		query.query(books, cursor, WidgetBookDao.BOOK_INFO_MAPPER);
		notifyDataSetChanged();
	}

	/**
	 * Removes first, then inserts: moving from 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A].
	 */
	public void moveBook(final int fromPosition, final int toPosition) {
		final Book book = books.remove(fromPosition);
		books.add(toPosition, book);
		notifyDataSetChanged();
	}

	public void bindBookView(View view, Context context, int position) {
		final Book book = books.get(position);		//获取书籍对象
		// The default book is hidden, and it is marked completed (1) so that updateBookView takes
		// the branch that resets its progress.
		if (book.getSsid().equals(BookShelfFragment.DEFAULT_BOOK_SSID)) {
			book.setCompleted(1);
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}

		((BookView)view).setBookDao(bookDao);
		((BookView)view).setEventAdapter(eventListener);

		final Book oldBook = ((BookView)view).getBook();
		// The cover and download state are rebound only for a fresh view or one that now shows a
		// different ssid; a recycled view that shows the same book keeps its state.
		if(oldBook == null || !book.ssid.equals(oldBook.ssid)) {
			Bitmap img = CACHE.getCover(book.ssid);
			// On a cache miss the cover is read from the local OPDS cover path, scaled and cached;
			// if the file is absent or cannot be decoded, img stays null and bindCover receives
			// only the default image.
			if(img == null){
				String path = CachePaths.getOpdsCoverPath(book.getSsid());
				Log.i(tag, "book folder do not have cover! get cover from local img path:" + path);
				if(new File(path).exists()){
					Log.i(tag, "cover exist!");
					img = BitmapFileUtils.decodeFile(path);

					if (img != null) {
						img = scaleCover(img);
						CACHE.putCover(book.ssid, img);
					}
				}
			}

			int coverResId = 0;
			final String[] arr = context.getResources().getStringArray(R.array.default_book_covers);
			// A default cover is picked by the book's hash: with 4 names and hashCode -10, abs
			// gives 10 and 10 % 4 = 2, so arr[2] is used.
			final String coverName = arr[Math.abs(book.hashCode()) % arr.length];
			coverResId = ResourceHelper.getDrawableId(this.context, coverName);

			Bitmap defaultImage = BitmapFactory.decodeResource(this.context.getResources(), coverResId);

			((BookView)view).setAdjustBookCover(true);
			((BookView)view).setCoverBackground(R.drawable.default_cover_bg);
			((BookView)view).bindCover(book, img, defaultImage);
			((BookView)view).onPositionChanged(position);

			updateBookView(book, (BookView)view);
		}

		((BookView)view).updateProgressText(book);

		((BookView)view).setTvLoadSize(View.INVISIBLE);
		((BookView)view).setIvLoading(View.VISIBLE);

		//设置删除按钮点击事件
		view.findViewById(R.id.tv_bookview_delete).setOnClickListener(new DeleteClickListener(this, position));

		((BookView) view).setOnSwipeListener(new BookSwipeHandler(this));
	}

	/**
	 * The old book's listener is removed from the download registry before the new book is bound,
	 * so progress for the old ssid no longer reaches this reused view.
	 */
	private void updateBookView(Book book, BookView concreteBookView) {
		final Book oldBook = concreteBookView.getBook();
		if (oldBook != null) {
			final String ssid = String.valueOf(oldBook.ssid);

			if (DownloadTaskRegistry.isRunning(ssid)) {
				DownloadTaskRegistry.removeListener(ssid, concreteBookView);
			}
		}

		concreteBookView.clearBook();	//清空book信息
		concreteBookView.setBook(book);	//绑定新的book信息
		concreteBookView.setOnClickListener(concreteBookView);
		concreteBookView.setCoverCacheContainer(CACHE);

		concreteBookView.updateDownloadState();

		// The view is marked selected only if a selection set exists and contains this book.
		if (selectedBooks != null) {
			if (selectedBooks.contains(book)) {
				concreteBookView.setBookSelected(true);
			} else {
				concreteBookView.setBookSelected(false);
			}
		} else {
			concreteBookView.setBookSelected(false);
		}

		final String ssid = String.valueOf(book.ssid);

		// For an incomplete book, a running download attaches this view as a listener. Otherwise
		// the book is flagged 2, the same paused value that the delete and protocol paths write.
		if (book.completed != 1) {
			if (DownloadTaskRegistry.isRunning(ssid)) {
				DownloadTaskRegistry.addListener(String.valueOf(book.ssid), concreteBookView);
				concreteBookView.setProgressColor(false);
			} else {
				book.completed = 2;
				concreteBookView.setProgressColor(true);
			}

			// A waiting task shows the waiting state. Otherwise progress comes from the stored
			// file info, or 0 of 0 if there is none.
			if (DownloadTaskRegistry.isWaiting(ssid)) {
				concreteBookView.onDownloadWaiting(ssid);
			} else {
				final DownloadFileInfo info = DownloadTaskRegistry.getFileInfo(concreteBookView.getContext(), ssid);

				if (info != null) {
					concreteBookView.onNetworkDownloadProgress(ssid, context, info.getExistLen(), info.getTotalLen());
				} else {
					concreteBookView.onNetworkDownloadProgress(ssid, context, 0, 0);
				}
			}
		} else {
			concreteBookView.resetProgressState();
		}

		// A pending path request for this ssid is retargeted to this view, so its results reach
		// the view that now shows the book.
		if (BookDownloadRegistry.contains(ssid)) {
			((BookShelfFragment.BookPathRequest) BookDownloadRegistry.get(ssid)).setTarget(concreteBookView);
		}
	}

	public void setSelectedBooks(Set<Book> selectedBooks) {
		this.selectedBooks = selectedBooks;
	}

	public boolean isInEditMode() {
		return editing;
	}

	public void setEditMode(boolean editing) {
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated only when there is none to recycle.
		if (convertView == null)
			convertView = layoutInflater.inflate(R.layout.book_list, null);

		bindBookView(convertView, context, position);
		return convertView;
	}

	/**
	 * 缩放封面图片
	 */
	private Bitmap scaleCover(Bitmap original) {
		// When scaleToWidth returns a bitmap, the original is recycled and the scaled one is
		// returned. On null, the original comes back unchanged, so callers must use only the
		// returned bitmap.
		final int coverWidth = context.getResources().getDimensionPixelSize(R.dimen.grid_item_width);
		if (original != null) {
			final Bitmap scaled = BitmapFileUtils.scaleToWidth(original, coverWidth);

			if (scaled != null) {
				original.recycle();
				original = scaled;
			}
		}
		return original;
	}

	public void setEventListener(BookEventHub.BookEventListener listener) {
		this.eventListener = listener;
	}
	static public String defaultSsid = "1111";
	private String lastSsid;


	int lastPosition = -1;

	/**
	 * DeleteClickListener calls this with no null check, so it has to be set before any delete
	 * button can be tapped.
	 */
	BookSelectionListener selectionListener;

	public void setSelectionListener(BookSelectionListener listener) {
		this.selectionListener = listener;
	}

	public interface BookSelectionListener {
		void onBookSelected(Book book);
	}
}
