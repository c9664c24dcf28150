/*
 * Footer view for a SwipeMenuRecyclerView that shows a progress bar and a hint and loads the next
 * page when tapped. The recycler view drives it through onWaitToLoadMore, which hands over the
 * listener, then onLoading and onLoadFinish. The footer tracks the loading status and whether more
 * data remains. Taps call the stored listener only while more data is known to exist.
 */
package com.elnoren.mobile.app;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LoadMoreFooter extends RelativeLayout implements View.OnClickListener, SwipeMenuRecyclerView.LoadMoreView {
    private View contentView;
    private ProgressBar progressBar;
    private TextView hintView;

    /**
     * Starts false, so taps do nothing until onLoadFinish reports dataMiss as true.
     */
    private boolean hasMore;
    private int status;

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;

    private SwipeMenuRecyclerView.LoadMoreListener loadMoreListener;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and registers itself as the click listener. The progress
     * bar starts hidden and the hint reads "has more".
     */
    public LoadMoreFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.footer_load_more, this);
        setOnClickListener(this);
        contentView = findViewById(com.gartetor.core.R.id.content_view);
        progressBar = (ProgressBar) findViewById(com.elnoren.email.R.id.pb_loading);
        progressBar.setVisibility(View.GONE);
        hintView = (TextView) findViewById(com.elnoren.email.R.id.tv_hint);
        hintView.setText(R.string.public_list_has_more_hint);
    }

    public int getStatus() {
        return status;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void hideContent() {
        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoading() {
        status = STATUS_LOADING;
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText(R.string.public_list_loading_hint);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean dataMiss) {
        status = STATUS_IDLE;
        hasMore = dataMiss;
        progressBar.setVisibility(View.GONE);
        if (dataMiss) {
            hintView.setText(R.string.public_list_has_more_hint);
            showContent();
        } else {
            hintView.setText(R.string.public_list_no_more_hint);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        progressBar.setVisibility(View.GONE);
        hintView.setText(R.string.public_list_has_more_hint);
    }

    @Override
    public void onLoadError(int status, String info) {
        
    }

    @Override
    public void onClick(View v) {
        if (loadMoreListener != null && hasMore()) {
            loadMoreListener.onLoadMore();
        }
    }
}
