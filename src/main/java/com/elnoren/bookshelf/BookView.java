package com.elnoren.bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.CoverCache;
import com.elnoren.bookshelf.view.CoverDrawable;
import com.elnoren.bookshelf.view.RoundProgressBar;
import com.elnoren.core.ResourceHelper;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.config.DownloadConfig;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.http.network.NetworkChecker;
import com.elnoren.util.BookFileUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Shelf cell with a front view that can be dragged left to show a back view of width backWidth,
 * plus cover, progress and download state for one Book.
 */
public class BookView extends FrameLayout
        implements View.OnClickListener, View.OnLongClickListener,
        BookEventHub.BookSelectionListener, DownloadListener {
    public static final int MSG_RESET = 0;
    public static final int MSG_PROGRESS = 1;
    public static final int MSG_COMPLETE = 2;
    public static final int MSG_PAUSED = 3;
    public static final int MSG_RESUMED = 4;
    /**
     * The message codes run 0 to 8 in order, and DownloadHandler dispatches on these values.
     */
    public static final int MSG_REFRESH_INFO = MSG_RESUMED + 1;
    public static final int MSG_WAITING = MSG_REFRESH_INFO + 1;
    public static final int MSG_ERROR = MSG_WAITING + 1;
    public static final int MSG_NETWORK_WAIT = MSG_ERROR + 1;
    private static final DecimalFormat SIZE_FORMAT = new DecimalFormat("#,##0.00");

    CoverCache coverCacheContainer;
    TextView titleText;
    TextView coverTitleText;
    TextView progressText;
    TextView loadSizeText;
    ImageView loadStateIcon;
    ImageView addIcon;
    ImageView coverImage;
    LinearLayout loadingInfoLayout;
    LayoutInflater inflater;

    int touchDownX;
    int touchDownY;
    private BookEventHub.BookEventListener eventListener;
    private BookDao bookDao;
    private ImageView deleter;

    Book book;

    RoundProgressBar progressBar;


    private long totalSize;
    int coverVisibility;
    Context context = null;
    int progress = 0;
    private boolean editMode = false;
    private ImageView editSelectedIcon;

    boolean canSlide = true;
    int swipeOffsetX = 0;
    int swipeOffsetY = 0;
    protected final String TAG = BookView.class.getSimpleName();
    private View splitLine;
    private boolean adjustCover = false;

    public interface SwipeListener {
        void onOpened(BookView layout);

        void onClosed(BookView layout);

        void onSwipingFromClosed(BookView layout);

        void onSwipingFromOpen(BookView layout);
    }

    View backView, frontView;

    int backWidth;
    int viewWidth;
    private int viewHeight;

    public enum Status {
        Close, Open, Swiping;
    }

    private Status status = Status.Close;

    /**
     * dragHelper is built from this callback in the constructor, so the callback has to be
     * assigned before the constructor body runs.
     */
    ViewDragHelper.Callback dragCallback = new BookDragCallback(this);

    Handler handler = new DownloadHandler(this);
    private CoverDrawable coverDrawable;

    @Override
    public void onDownloadPaused(String ssid) {
        // completed: 0 means downloading, 1 means done and 2 means paused or failed, going by
        // onClick and updateDownloadState. A finished book is never marked paused.
        if (book.completed != 1) {
            book.completed = 2;
            setProgressColor(true);
        }
    }

    @Override
    public void onLongPressIgnored() {
    }

    @Override
    public void onEventIdle() {
    }

    public CoverDrawable getCoverDrawable() {
        return coverDrawable;
    }

    public void setCoverDrawable(CoverDrawable coverDrawable) {
        this.coverDrawable = coverDrawable;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }


    private SwipeListener swipeListener;

    public SwipeListener getOnSwipeListener() {
        return swipeListener;
    }

    public void setOnSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    private ViewDragHelper dragHelper;

    public ImageView getDeleter() {
        return deleter;
    }

    public void setDeleter(ImageView deleter) {
        this.deleter = deleter;
    }


    /**
     * The view may be reused after this, but isPlaceholder and onLongClick dereference book and
     * would throw until setBook is called again.
     */
    public void clearBook() {
        book = null;
        progress = 0;
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        coverDrawable = new CoverDrawable(this.context);
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * The listener hears only about transitions. Swiping reports which resting state it started
     * from, and Swiping to Swiping reports nothing.
     */
    protected void updateStatus() {
        Status oldStatus = status;
        status = computeStatus();
        if (oldStatus != status && swipeListener != null) {
            if (status == Status.Open) {
                swipeListener.onOpened(this);
            } else if (status == Status.Close) {
                swipeListener.onClosed(this);
            } else if (status == Status.Swiping) {
                if (oldStatus == Status.Close) {
                    swipeListener.onSwipingFromClosed(this);
                } else if (oldStatus == Status.Open) {
                    swipeListener.onSwipingFromOpen(this);
                }
            }
        }
    }

    /**
     * Only the exact offsets 0 and -backWidth count as resting, so any offset in between is
     * Swiping.
     */
    private Status computeStatus() {
        int currentLeft = frontView.getLeft();
        if (currentLeft == 0) {
            return Status.Close;
        } else if (currentLeft == -backWidth) {
            return Status.Open;
        }
        return Status.Swiping;
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps the settle animation going frame by frame until ViewDragHelper reports it is
        // finished.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
            postInvalidate();
        }

    }

    protected void animateClose() {
        closeSwipe(true);
    }

    public void closeSwipe(boolean withAnimator) {
        if (withAnimator) {
            if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without animation this lays the front view out at left 0, so it snaps to closed.
            layoutViews(false);
        }
    }

    protected void animateOpen() {
        openSwipe(true);
    }

    public void openSwipe(boolean withAnimator) {
        int dx = -backWidth;
        if (withAnimator) {
            if (dragHelper.smoothSlideViewTo(frontView, dx, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without animation this lays the front view out at left -backWidth, so it snaps to open.
            layoutViews(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass resets the front view to closed, which also drops any drag offset
        // already in place.
        layoutViews(false);
    }

    private void layoutViews(boolean withAnimator) {
        // The back view starts at the front view's right edge. For example, a front view spanning
        // -120 to 480 puts the back view at 480 to 600.
        Rect tmpRect = computeFrontRect(withAnimator);
        frontView.layout(tmpRect.left, tmpRect.top, tmpRect.right, tmpRect.bottom);

        tmpRect = computeBackRect(tmpRect);
        backView.layout(tmpRect.left, tmpRect.top, tmpRect.right, tmpRect.bottom);

        // The front view is drawn above the back view, so the back view shows only where the front
        // view has moved off.
        bringChildToFront(frontView);
    }


    private Rect computeBackRect(Rect frontRect) {
        int left = frontRect.right;
        return new Rect(left, 0, left + backWidth, 0 + viewHeight);
    }

    private Rect computeFrontRect(boolean withAnimator) {
        int left = 0;
        if (withAnimator) {
            left = -backWidth;
        }
        return new Rect(left, 0, left + viewWidth, 0 + viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This needs onFinishInflate to have set backView, and it uses measured sizes from the
        // pass that caused the resize.
        backWidth = backView.getMeasuredWidth();
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    private LinearLayout bookViewLayout;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must hold exactly this order: child 0 is the back view and child 1 is the
        // front view.
        backView = getChildAt(0);
        frontView = getChildAt(1);

        bookViewLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(context, "id", "bookViewLayout"));
        addIcon = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "booK_add"));
        coverImage = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "book_cover"));
        titleText = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "book_name"));
        coverTitleText = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "book_name_on_cover"));
        progressText = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "book_read_progress"));
        editSelectedIcon = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "edit_selected"));
        deleter = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "deleter"));

        loadStateIcon = (ImageView) findViewById(ResourceHelper.getResourceId(context, "id", "load_state"));
        loadSizeText = (TextView) findViewById(ResourceHelper.getResourceId(context, "id", "load_size"));
        loadingInfoLayout = (LinearLayout) findViewById(
                ResourceHelper.getResourceId(context, "id", "loading_info_layout"));

        if (deleter != null)
            deleter.setTag((BookView) getParent());
        progressBar = (RoundProgressBar) findViewById(ResourceHelper.getResourceId(context, "id", "book_progressbar"));
        if (progressBar != null) {
            // loadStateIcon is dereferenced whenever a progress bar exists, so any layout that has
            // one must also have the load_state icon.
            loadStateIcon.setImageResource(ResourceHelper.getResourceId(context, "drawable", "ic_book_shlef_progress_pause"));
            loadStateIcon.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }
        // loadSizeText is dereferenced without a null check, so every layout used with this class
        // must contain load_size.
        loadSizeText.setVisibility(INVISIBLE);
        splitLine = findViewById(ResourceHelper.getResourceId(context, "id", "split_line"));
    }

    public View getSplitLine() {
        return splitLine;
    }

    public View getCoverView() {
        return coverImage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                if (!editMode)
                    getCoverDrawable().setDimmed(true);

                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!editMode)
                    getCoverDrawable().setDimmed(false);

                float distx = Math.abs((event.getX() - touchDownX));
                float disty = Math.abs((event.getY() - touchDownY));
                // A release within 5 px of the press on both axes counts as a click and skips the
                // drag helper.
                if (distx < 5 && disty < 5) {
                    onClick(this);

                    touchDownX = 0;
                    touchDownY = 0;
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (!editMode)
                    getCoverDrawable().setDimmed(false);
                break;
            }
        }

        // Every other event goes to the drag helper, and returning true keeps the rest of the
        // gesture coming to this view.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (eventListener != null)
            eventListener.onViewAttached(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventListener != null)
            eventListener.onViewDetached(this);
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void bindCover(Book book, Bitmap cover, Bitmap placeHolder) {
        // The placeholder entry shows the add icon and no cover, title or progress. Size -1 is
        // MATCH_PARENT in Android layout params.
        if (book.getSsid().equals(BookShelfFragment.DEFAULT_BOOK_SSID)) {
            coverVisibility = View.GONE;
            coverImage.setBackgroundResource(android.R.color.transparent);
            setCoverSize(-1, -1);
            coverDrawable.setBitmap(null);
            coverImage.setImageDrawable(coverDrawable);
            addIcon.setVisibility(View.VISIBLE);


            titleText.setVisibility(View.INVISIBLE);
            coverTitleText.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);

        } else {
            progressText.setVisibility(View.VISIBLE);

            if (cover != null) {
                coverVisibility = View.VISIBLE;
                coverDrawable.setBitmap(cover);
                if (adjustCover) {
                    fitCoverToWidth(cover);
                }
                coverImage.setImageDrawable(coverDrawable);
                coverTitleText.setVisibility(INVISIBLE);

            } else {
                if (eventListener != null) {
                    // With no cover bitmap yet, one is requested and the placeholder is shown with
                    // the title drawn over it in the meantime.
                    this.eventListener.requestCover(book);
                }

                coverTitleText.setVisibility(View.VISIBLE);
                coverDrawable.setBitmap(placeHolder);
                coverImage.setImageDrawable(coverDrawable);

                coverVisibility = View.VISIBLE;
            }
            addIcon.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            String bookTitle = book.getTitleWithoutExt();

            titleText.setText(bookTitle);
            coverTitleText.setText(bookTitle);

            loadStateIcon.setVisibility(VISIBLE);
            this.invalidate();
        }
    }

    private void fitCoverToWidth(Bitmap cover) {
        int bookContentWidth, fitBookHeight, fitBookWidth;
        bookContentWidth = cover.getWidth();
        int bookContentHeight = cover.getHeight();

        fitBookWidth = getContext().getResources().getDimensionPixelSize(R.dimen.grid_item_width);
        // Keeps the aspect ratio at the grid width. For example, a 300x400 cover at width 150
        // gives height 200. A zero-width bitmap divides by zero.
        fitBookHeight = (bookContentHeight * fitBookWidth) / bookContentWidth;
        setCoverSize(fitBookWidth, fitBookHeight);

    }

    private void setCoverSize(int width, int height) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

        param.height = height;
        param.width = width;
        coverImage.requestLayout();
    }

    public void setCoverBackground(int resId) {
        coverImage.setBackgroundResource(resId);
    }

    public void updateProgressText(Book book) {

        if (!book.ssid.equals(BookShelfFragment.DEFAULT_BOOK_SSID)) {
            // Progress is read again from the DAO, not from the book passed in. If the record is
            // missing, the text is left as it was.
            book = bookDao.get(book.ssid, SqliteBookDao.BOOK_INFO_MAPPER);
            if (book != null) {
                int current = book.startPage;
                int total = book.pageNum;
                if (current > 0) {
                    // A missing page count, or a start page past the end, is shown as not read.
                    if (total <= 0 || total < current) {
                        progressText.setText(ResourceHelper.getResourceId(context, "string", "not_read"));
                    } else {
                        if (total == current) {
                            progressText.setText("已读100%");
                        }
                        // Example: 37 of 120 pages is 30.83%, which rounds half up to 30%.
                        // Anything above 0 but under 1% shows as 1%.
                        double progressDouble = current * 1.0d / total * 100;
                        if (progressDouble < 1) {
                            progressText.setText("已读" + "1%");
                        } else {
                            long longValue = new BigDecimal(progressDouble).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
                            progressText.setText("已读" + longValue + "%");
                        }
                    }
                } else {
                    progressText.setText(ResourceHelper.getResourceId(context, "string", "not_read"));
                }
            }
        }
    }

    public void setTvLoadSize(int visibility) {
        this.loadSizeText.setVisibility(visibility);
    }

    public void setIvLoading(int visibility) {
        this.loadStateIcon.setVisibility(visibility);
    }

    public Book getBook() {
        return book;
    }

    @Override
    public void onClick(View v) {

        if (isInEditMode()) {
            if (!isPlaceholder()) {
                toggleSelected();
            }
        } else {
            // The tap action depends on completed: 1 opens the book, 2 resumes the download and 0
            // pauses it.
            if (!isPlaceholder() && book != null) {
                if (book.completed == 1) {
                    eventListener.openBook(book.ssid, this);
                } else if (book.completed == 2) {
                    eventListener.resumeDownload(book.ssid, this);
                } else if (book.completed == 0) {
                    eventListener.pauseDownload(book.ssid, this);
                }
            }
        }
    }

    public boolean isPlaceholder() {
        return this.book.getSsid().equals(BookShelfFragment.DEFAULT_BOOK_SSID);
    }

    @Override
    public boolean onLongClick(View v) {
        if (!book.ssid.equals(BookShelfFragment.DEFAULT_BOOK_SSID) && !isInEditMode()) {
            eventListener.onBookLongClicked();
            return true;
        }

        return false;
    }


    public void setEventAdapter(BookEventHub.BookEventListener 书架档) {
        this.eventListener = 书架档;
    }

    public String formatFileSize(long fileS) {
        String fileSizeString = "";
        // One decimal digit is truncated, not rounded. For example, 1,572,864 bytes gives "1.5M"
        // and 1,500 gives "1.4k".
        if (fileS / 1024 > 0) {
            if (fileS / (1024 * 1024) > 0) {
                fileSizeString = fileS / (1024 * 1024) + "."
                        + (fileS % (1024 * 1024) * 10) / (1024 * 1024) + "M";
            } else {
                fileSizeString = fileS / (1024) + "."
                        + (fileS % 1024 * 10) / 1024 + "k";
            }

        } else {
            fileSizeString = fileS + "b";
        }

        return fileSizeString;
    }

    protected String describeProgress(Book book, int downloadSpeedKB,
                                      int remainSeconds) {
        return formatByteCount(downloadSpeedKB);
    }

    public void loadCoverAsync(Book book) {
        new DownloadResumeThread(this, book).start();
    }

    protected ViewGroup getProcessContainer() {
        return this;
    }

    public void resetProgressState() {

        getCoverDrawable().setPaused(false);

        getCoverDrawable().setWaiting(false);
        loadingInfoLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        this.progress = 0;
    }

    String formatByteCount(int v) {
        String[] units = {"B", "K", "M", "G", "T"};

        float value = v;
        int ind = 0;
        // Divides by 1024 until the value is below 1024 or the unit is T. For example, 1,536 gives
        // "1.50K".
        while (ind < units.length - 1 && value >= 1024) {
            value /= 1024;
            ind++;
        }

        return SIZE_FORMAT.format(value) + units[ind];
    }

    public void setProgressColor(boolean pause) {
        handler.sendEmptyMessage(pause ? MSG_PAUSED : MSG_RESUMED);
    }

    public void setInEditMode(boolean inEditMode) {
        // Placeholders never show the selection icon or the dim.
        boolean visibility = inEditMode && !isPlaceholder();
        if (visibility) {
            getCoverDrawable().setDimmed(visibility);

            editSelectedIcon.setVisibility(View.VISIBLE);
            if (loadingInfoLayout.getVisibility() == View.VISIBLE)
                loadStateIcon.setVisibility(View.INVISIBLE);
        } else {
            getCoverDrawable().setDimmed(false);
            editSelectedIcon.setVisibility(View.GONE);
            loadStateIcon.setVisibility(View.VISIBLE);
        }

        this.editMode = inEditMode;
        // The placeholder is hidden while in edit mode.
        if (editMode && isPlaceholder()) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }

        if (!inEditMode) {
            // Leaving edit mode clears the selection and tells the listener, which needs
            // eventListener to be set.
            setBookSelected(inEditMode);
        }
    }

    @Override
    public boolean isInEditMode() {
        return this.editMode;
    }

    @Override
    public boolean isSelected() {
        return this.editSelectedIcon.isSelected();
    }

    public void setBookSelected(boolean selected) {
        editSelectedIcon.setSelected(selected);
        eventListener.onBookSelected(book, selected);
    }

    public void toggleSelected() {

        setBookSelected(!isSelected());
    }

    public void setCoverCacheContainer(CoverCache coverCacheContainer) {
        this.coverCacheContainer = coverCacheContainer;
    }

    protected int getProcessLayoutId() {
        return ResourceHelper.getResourceId(context, "layout", "book_dl_process");
    }

    public void onPositionChanged(int position) {

    }

    /**
     * Shows the download indicators that match the book's completion state.
     */
    public void updateDownloadState() {
        if (book != null) {
            if (book.getCompleted() == 0) {
                handler.sendEmptyMessage(MSG_PROGRESS);
                loadingInfoLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (book.getCompleted() == 2) {
                handler.sendEmptyMessage(MSG_PAUSED);
                loadingInfoLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if (book.getCompleted() == 1) {
                handler.sendEmptyMessage(MSG_COMPLETE);
                loadingInfoLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDownloadReset(String ssid) {
        book.completed = 0;
        handler.sendEmptyMessage(MSG_RESET);
    }

    @Override
    public void onDownloadProgress(String ssid, long current, long max,
                                   long downloadSpeed) {
        if (ssid.equals((book.ssid))) {
            totalSize = max;

            // Integer percent from 0 to 100. A max of 0 gives 0 and avoids dividing by zero.
            this.progress = totalSize == 0 ? 0
                    : (int) (((float) (current * 100) / (float) max));

            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    @Override
    public void onDownloadComplete(String ssid) {
        if (ssid.equals(String.valueOf(book.ssid))) {
            handler.sendEmptyMessage(MSG_COMPLETE);
            // Progress, pause and error messages still queued are dropped so they cannot overwrite
            // the complete state.
            handler.removeMessages(MSG_PROGRESS);
            handler.removeMessages(MSG_PAUSED);
            handler.removeMessages(MSG_RESUMED);
        }
    }

    @Override
    public void onDownloadError(String ssid, Throwable t) {
        if (ssid.equals(book.ssid)) {
            if (book.completed != 1) {
                // A file that already exists counts as a finished download, not as an error.
                if (t instanceof FileAlreadyExistException) {
                    onDownloadComplete(ssid);
                } else {
                    book.completed = 2;
                    handler.obtainMessage(MSG_ERROR, t).sendToTarget();
                }
            }
        }
    }

    @Override
    public void onDownloadWaiting(String ssid) {
        handler.sendEmptyMessage(MSG_WAITING);
    }

    @Override
    public void onDownloadNotify() {
        handler.obtainMessage(MSG_REFRESH_INFO, BookFileUtils.getBookDirDefault(book)).sendToTarget();
    }

    @Override
    public boolean onNetworkDownloadProgress(String ssid, Context context, long downloadSize, long totalSize) {

        this.totalSize = totalSize;
        this.progress = totalSize == 0 ? 0
                : (int) (((float) (downloadSize * 100) / (float) totalSize));

        boolean isConn = NetworkChecker.isConnected(this.context);

        // Mode 1 with a connection shows the paused state. Anything else shows the
        // waiting-for-network state.
        if (isConn && DownloadConfig.downloadMode == 1) {

            handler.sendEmptyMessage(MSG_PAUSED);
        } else {
            handler.sendEmptyMessage(MSG_NETWORK_WAIT);
        }
        return false;
    }

    public void setBookDao(BookDao bookDao) {
        this.bookDao = bookDao;
    }

    public boolean isAdjustBookCover() {
        return adjustCover;
    }

    public void setAdjustBookCover(boolean adjustBookCover) {
        this.adjustCover = adjustBookCover;
    }
}
