/*
 * Extends ListView with three gestures, all wired in the constructor. A pull measured in
 * onTouchEvent starts refresh(). The scroll callbacks the list sends to itself start a load when
 * the last row shows. A long press on a row opens a popup of actions built by MenuOpener. The
 * refreshing and loading flags are shared by these paths and stay set until the owner calls
 * stopRefresh or stopLoadMore, so each request goes out once. Menu creators and listeners come in
 * two interface sets kept in separate fields; where both are set, the swipemenu.interfaces one is
 * used.
 */
package com.elnoren.email.pulltorefrsh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.pulltorefrsh.library.refresh.listener.OnLoadListener;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.ItemSwipeStateListener;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeItemCallback;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeMenuListener;
import com.elnoren.email.pulltorefrsh.library.swipemenu.model.SwipeItem;

/**
 * A list with a header row that refreshes when the list is pulled down past its top, a footer
 * row that loads more when the list is scrolled to its end, and a menu of actions for each row
 * (shown on a long press).
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Empty until refresh() shows the loading hint, and blank again after stopRefresh; added as a
     * non-selectable header, it is list position 0.
     */
    private final TextView mHeaderView;
    /**
     * Built with the loading hint but not added to the list here; onScroll asks for more only
     * while some footer view is in the list.
     */
    private final TextView mFooterView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    /**
     * Set by refresh() and cleared only by stopRefresh(); while true it also blocks load-more.
     */
    private boolean refreshing;
    /**
     * Set when onLoadMore is called and cleared only by stopLoadMore(), so until that call no
     * further load is requested.
     */
    private boolean loading;
    /**
     * Raw screen Y of the last ACTION_DOWN; -1 means no press is being tracked.
     */
    private float downY = -1;
    private OnLoadListener loadListener;
    /**
     * The caller's own scroll listener; the list's real listener is this object, which forwards to
     * it.
     */
    private OnScrollListener scrollListener;
    /**
     * Chosen by the parameter type of the setMenuCreator overloads; MenuOpener needs one of the
     * two to open anything and prefers this one.
     */
    private SwipeItemCallback menuCreator;
    private com.elnoren.email.pulltorefrsh.library.swipemenu.listener.SwipeItemCallback folderMenuCreator;
    private SwipeMenuListener menuListener;
    private com.elnoren.email.pulltorefrsh.library.swipemenu.listener.SwipeMenuListener folderMenuListener;
    private ItemSwipeStateListener swipeListener;
    private com.elnoren.email.pulltorefrsh.library.swipemenu.listener.ItemSwipeStateListener folderSwipeListener;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        addHeaderView(mHeaderView, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText(R.string.xlistview_header_hint_loading);
        // Calls the superclass directly because the override below only stores the caller's
        // listener; this way scroll events always reach this class first.
        super.setOnScrollListener(this);
        // A long press is the only way the row menu opens.
        setOnItemLongClickListener(new MenuOpener());
    }

    public View getmFooterView() {
        return mFooterView;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXListViewListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        mHeaderView.setText("");
    }

    public void stopLoadMore() {
        loading = false;
    }

    public void setMenuCreator(SwipeItemCallback creator) {
        menuCreator = creator;
    }

    public void setMenuCreator(com.elnoren.email.pulltorefrsh.library.swipemenu.listener.SwipeItemCallback creator) {
        folderMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(SwipeMenuListener listener) {
        menuListener = listener;
    }

    public void setOnMenuItemClickListener(com.elnoren.email.pulltorefrsh.library.swipemenu.listener.SwipeMenuListener listener) {
        folderMenuListener = listener;
    }

    public void setOnSwipeListener(ItemSwipeStateListener listener) {
        swipeListener = listener;
    }

    public void setOnSwipeListener(com.elnoren.email.pulltorefrsh.library.swipemenu.listener.ItemSwipeStateListener listener) {
        folderSwipeListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    /** Starts a refresh as pulling the list down does. */
    public void refresh() {
        // Does nothing while a refresh runs, when pulls are off or when no listener is set; the
        // header shows the loading hint before onRefresh runs.
        if (pullRefreshEnable && !refreshing && loadListener != null) {
            refreshing = true;
            mHeaderView.setText(R.string.xlistview_header_hint_loading);
            loadListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A pull counts only if three things hold: the press began on this view, the first
                // visible position is the header, and the finger moved down more than 80 dp, which
                // at density 2 is over 160 px.
                if (downY >= 0 && getFirstVisiblePosition() == 0
                        && ev.getRawY() - downY > mHeaderView.getResources().getDisplayMetrics().density * 80) {
                    refresh();
                }
                // Reset after each lift so the next gesture needs a fresh ACTION_DOWN.
                downY = -1;
                break;
            default:
                break;
        }
        // The event always goes on to ListView, so scrolling and clicks work as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Asks for more once the last visible position reaches the total, e.g. first 10 + 5
        // visible >= 15 total. It never asks while loading or refreshing, with loads off, with no
        // listener or with no footer in the list; the counts include header and footer rows.
        if (pullLoadEnable && !loading && !refreshing && loadListener != null && totalItemCount > 0
                && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && getFooterViewsCount() > 0) {
            loading = true;
            loadListener.onLoadMore();
        }
    }

    /** Shows the row's actions and hands the one chosen to the menu listener. */
    private class MenuOpener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Row index in the caller's data: with the one header added here, position 3 is row 2,
            // and a long press on the header gives -1 and is ignored.
            final int row = position - getHeaderViewsCount();
            ListAdapter adapter = getAdapter();
            if (row < 0 || (menuCreator == null && folderMenuCreator == null) || adapter == null) {
                return false;
            }
            // A model.SwipeItem is also a bean.SwipeItem, so this one object suits both creator
            // types.
            final SwipeItem item = new SwipeItem(getContext());
            // The whole position is passed because the adapter ListView returns once a header is
            // added wraps the header as well.
            item.setType(adapter.getItemViewType(position));
            if (menuCreator != null) {
                menuCreator.create(item);
            } else {
                folderMenuCreator.createMenu(item);
            }
            PopupMenu popup = new PopupMenu(getContext(), view);
            for (int i = 0; i < item.getMenuItems().size(); i++) {
                SwipeMenuItem menuItem = item.getMenuItems().get(i);
                // Each menu item's id and order are its index in getMenuItems, and that id is what
                // the listener receives as index.
                popup.getMenu().add(0, i, i, menuItem.getTitle());
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                    if (menuListener != null) {
                        menuListener.onMenuItemClick(row, item, menuItem.getItemId());
                    } else if (folderMenuListener != null) {
                        folderMenuListener.onMenuItemClick(row, item, menuItem.getItemId());
                    }
                    // The choice is consumed even when no listener is set.
                    return true;
                }
            });
            // Dismissal follows a choice as well as any other close, so each start call below is
            // matched by one end call.
            popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    if (swipeListener != null) {
                        swipeListener.onDragEnd(row);
                    } else if (folderSwipeListener != null) {
                        folderSwipeListener.onSwipeEnd(row);
                    }
                }
            });
            // Start is reported before the popup shows.
            if (swipeListener != null) {
                swipeListener.onDragStart(row);
            } else if (folderSwipeListener != null) {
                folderSwipeListener.onSwipeStart(row);
            }
            popup.show();
            // Consumes the long press so no item click follows it.
            return true;
        }
    }
}
