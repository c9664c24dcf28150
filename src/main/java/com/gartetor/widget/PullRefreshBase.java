package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A layout that refreshes its content (a list, grid, scroll or web view laid out in it) when the
 * content is pulled down from its top: a header above it opens, and on release past its full
 * height the refresh listener runs until onRefreshComplete().
 */
public class PullRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullRefreshBase view);
    }

    private final RefreshHeader header;
    private final int touchSlop;
    private Runnable refreshAction;
    private boolean pullEnabled = true;
    private float downY;
    private float downX;
    private boolean pulling;

    public PullRefreshBase(Context context) {
        this(context, null);
    }

    public PullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new RefreshHeader(context);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        refreshAction = listener == null ? null : new Runnable() {
            public void run() {
                listener.onRefresh(PullRefreshBase.this);
            }
        };
    }

    /** What a refresh runs; set by the listener setters. */
    protected void setRefreshAction(Runnable refreshAction) {
        this.refreshAction = refreshAction;
    }

    /** The view that is refreshed: the first child laid out under the header. */
    public View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        pullEnabled = enabled;
    }

    public boolean isRefreshing() {
        return header.getState() == RefreshHeader.REFRESHING;
    }

    /** Shows the refreshing header and runs the refresh. */
    public void refresh() {
        header.setState(RefreshHeader.REFRESHING);
        if (refreshAction != null) {
            refreshAction.run();
        }
    }

    /** Shows the refreshing header only. */
    public void setRefreshing() {
        header.setState(RefreshHeader.REFRESHING);
    }

    /** The header's texts while pulled, past the refresh point, and refreshing. */
    public class LoadingLayoutProxy {
        public void setPullLabel(CharSequence label) {
            header.pullLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            header.releaseLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            header.refreshingLabel = label;
        }
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public void onRefreshComplete() {
        header.setState(RefreshHeader.DONE);
    }

    private boolean canPull() {
        View content = getContentView();
        return pullEnabled && refreshAction != null && !isRefreshing()
                && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (canPull() && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.pull((int) Math.max(0, (ev.getY() - downY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (header.getState() == RefreshHeader.RELEASE_TO_REFRESH) {
                    refresh();
                } else {
                    header.setState(RefreshHeader.DONE);
                }
                return true;
            default:
                return true;
        }
    }
}
