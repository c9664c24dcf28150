/*
 * Adds sliding rows to the refreshing, paging list through a ListSwiper that sees each touch
 * before the list does. Two settings decide whether rows may slide, the swipe mode and an enabled
 * flag; updateSwipe combines them into the swiper's enabled field and shuts any open rows when
 * sliding is off. Long presses go first to the swiper and then to the caller's listener. Each of
 * the many close and reset methods ends in closeOpenedItems.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A refreshing, paging list whose rows slide left to show their options (see ListSwiper).
 */
public class SwipeListView extends PullToRefreshAndLoadListView {

    /**
     * Only 0 (NONE, also named BROWSE) turns sliding off; every other constant equals 1, and
     * updateSwipe treats any non-zero mode the same way.
     */
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BROWSE = SWIPE_MODE_NONE;
    public static final int SWIPE_MODE_DEFAULT = 1;
    public static final int SWIPE_MODE_ON = SWIPE_MODE_DEFAULT;
    public static final int DEFAULT_MODE = SWIPE_MODE_DEFAULT;
    public static final int DEFAULT_SWIPE_MODE = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE = SWIPE_MODE_DEFAULT;
    public static final int MODE_SWIPE = SWIPE_MODE_DEFAULT;
    public static final int MODE_LEFT = SWIPE_MODE_DEFAULT;
    public static final int SLIDE_MODE = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE_LEFT = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE_ITEM = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE_MENU = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE_ENABLED = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE_NORMAL = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE_EDIT = SWIPE_MODE_DEFAULT;
    public static final int SWIPE_MODE_DELETE = SWIPE_MODE_DEFAULT;

    private int swipeMode = SWIPE_MODE_DEFAULT;
    private boolean swipeEnabled = true;
    private ListSwiper swiper;
    private OnItemLongClickListener userLongClickListener;

    public SwipeListView(Context context) {
        super(context);
        initSwipe();
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwipe();
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSwipe();
    }

    public void initSwipe() {
        // Guarded so that a second call, which the public method allows, does not create a second
        // swiper or a second long-click wrapper.
        if (swiper != null) {
            return;
        }
        swiper = new ListSwiper(this);
        // Set on the superclass because the override below only stores the caller's listener; the
        // caller's listener runs only when the swiper returns false.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return swiper.onItemLongClick(view)
                        || userLongClickListener != null && userLongClickListener.onItemLongClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        userLongClickListener = listener;
    }

    public void setSwipeMode(int mode) {
        swipeMode = mode;
        updateSwipe();
    }

    public void useSwipeMode(int mode) {
        setSwipeMode(mode);
    }

    public void setMode(int mode) {
        setSwipeMode(mode);
    }

    public void setSlideMode(int mode) {
        setSwipeMode(mode);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        updateSwipe();
    }

    public void setSlideEnabled(boolean enabled) {
        setSwipeEnabled(enabled);
    }

    public void enablePullRefresh(boolean pullRefreshEnabled) {
        setPullRefreshEnabled(pullRefreshEnabled);
    }

    public void enableLoad(boolean loadEnabled, Object unused) {
        setLoadEnabled(loadEnabled);
    }

    /** Slides the row at the position open. */
    public void setSlidePosition(int position) {
        // getChildAt counts only the rows on screen, so the adapter position is turned into a
        // child index: with the first visible position at 10, position 12 is child 2. A position
        // that is off screen hands the swiper a null child.
        swiper.open(getChildAt(position - getFirstVisiblePosition()));
    }

    /** The first row on screen. */
    public int getFirstItemIndex() {
        return getFirstVisiblePosition();
    }

    /** Unchecks the checked rows and shuts the open one. */
    public void clearSelection() {
        // invalidateViews redraws the rows on screen, so the cleared checks disappear at once.
        clearChoices();
        closeOpenedItems();
        invalidateViews();
    }

    /** 1 is the night skin: a dark background; otherwise none. */
    public void setThemeMode(int mode) {
        // Any mode other than 1 sets a fully transparent background.
        setBackgroundColor(mode == 1 ? 0xFF1E1E1E : 0x00000000);
    }

    public void setMultiOpen(boolean multiOpen) {
        swiper.multiOpen = multiOpen;
    }

    public void setMultiOpenEnabled(boolean multiOpen) {
        setMultiOpen(multiOpen);
    }

    /** A long press on a row opens its options. */
    public void setOpenLongClickMod(boolean open) {
        swiper.openOnLongClick = open;
    }

    public void setOpenOnLongClick(boolean open) {
        setOpenLongClickMod(open);
    }

    public void setOpenOnLongPress(boolean open) {
        setOpenLongClickMod(open);
    }

    public void setSwipeOpenOnLongPress(boolean open) {
        setOpenLongClickMod(open);
    }

    private void updateSwipe() {
        // Both settings must allow sliding: mode 0 or a false flag turns it off, and rows already
        // open are shut so none stays open.
        swiper.enabled = swipeEnabled && swipeMode != SWIPE_MODE_NONE;
        if (!swiper.enabled) {
            closeOpenedItems();
        }
    }

    public boolean hasOpenedItem() {
        return swiper.hasOpenedItem();
    }

    /** Slides every open row shut. */
    public void closeOpenedItems() {
        swiper.closeOpenedItems(null);
    }

    public void closeAllItems() {
        closeOpenedItems();
    }

    public void closeOpenedItem() {
        closeOpenedItems();
    }

    public void closeSlideItem() {
        closeOpenedItems();
    }

    public void closeSwipeMenu() {
        closeOpenedItems();
    }

    public void closeMenu() {
        closeOpenedItems();
    }

    public void collapseItems() {
        closeOpenedItems();
    }

    public void resetItems() {
        closeOpenedItems();
    }

    public void resetSwipeItems() {
        closeOpenedItems();
    }

    public void resetSlide() {
        closeOpenedItems();
    }

    public void resetSlideState() {
        closeOpenedItems();
    }

    /**
     * Only closing is acted on: true does nothing, and the second argument is ignored.
     */
    public void setSlideState(boolean open, Object unused) {
        if (!open) {
            closeOpenedItems();
        }
    }

    public void reset() {
        closeOpenedItems();
    }

    public void resetState() {
        closeOpenedItems();
    }

    public void dismissPopup() {
        closeOpenedItems();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The swiper sees each touch first; when it claims one, the list does not intercept that
        // touch.
        return swiper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the swiper handles a release, the list gets a copy of it as ACTION_CANCEL, so it
        // ends its press state for that gesture without treating the release as a tap. The copy is
        // recycled because obtain takes it from a pool.
        if (swiper.onTouchEvent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        // Touches the swiper does not take go to the superclass unchanged.
        return super.onTouchEvent(ev);
    }
}
