/*
 * Runs a paged-list footer as a three-state machine held in status, which setState updates
 * together with the hint text and the spinner's visibility. The constructor builds an inner
 * horizontal row of a small spinner and a hint label, then starts idle. A tap on the whole footer,
 * or loadMore(), moves the footer to loading before it calls the listener. The caller must then
 * call an idle method (loadComplete and its aliases) or an end method (showNoMore and its
 * aliases), or the footer stays loading and ignores taps. Most public methods are aliases that
 * funnel into showIdle, showLoading or showNoMore.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list footer that loads the next page: idle ("load more", a tap or loadMore() asks the
 * listener for the next page), loading, or at the end. While loading is disabled it shows the
 * end and takes no room.
 */
public class LoadMoreFooter extends LinearLayout {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_END = 2;

    public interface OnLoadMoreListener {
        void onLoadMore();

        default void onRetry() {
        }
    }

    private String loadMoreText = "加载更多";
    private String loadingText = "正在努力加载";
    private String endText = "没有更多了";

    private final LinearLayout content;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private int status;
    private boolean loadEnabled = true;
    private OnLoadMoreListener listener;

    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px on each side of the row, and
        // the hint gets half of that (12 px) as a gap after the spinner.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        hintView.setPadding(pad / 2, 0, 0, 0);
        content.addView(hintView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tap is ignored unless idle; loadMore then also checks loadEnabled.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == STATUS_IDLE) {
                    loadMore();
                }
            }
        });
        // Sets the starting text and hides the spinner so they match status 0.
        showIdle();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public boolean loadIsEnabled() {
        return loadEnabled;
    }

    /** Enabled: idle and shown; disabled: at the end and folded away. */
    public void setLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (enable) {
            showIdle();
            expand();
        } else {
            showNoMore();
            // Hides only the inner row; the footer view itself keeps its visibility, and expand()
            // shows the row again.
            fold();
        }
    }

    /** Asks the listener for the next page, unless loading is disabled, under way or at the end. */
    public void loadMore() {
        if (!loadEnabled || status != STATUS_IDLE) {
            return;
        }
        // Status becomes loading before the callback, so taps or repeated loadMore calls made
        // during the callback return early. If the listener calls loadComplete synchronously, the
        // footer is already idle again when this returns.
        showLoading();
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void startLoad() {
        loadMore();
    }

    public void startLoadMore() {
        loadMore();
    }

    public void expand() {
        content.setVisibility(VISIBLE);
    }

    public void show() {
        expand();
    }

    private void fold() {
        content.setVisibility(GONE);
    }

    private void setState(int status, String text) {
        this.status = status;
        hintView.setText(text);
        // The spinner is shown only in the loading state; the idle and end states show text alone.
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
    }

    public void showIdle() {
        setState(STATUS_IDLE, loadMoreText);
    }

    public void showLoadMore() {
        showIdle();
    }

    public void reset() {
        showIdle();
    }

    public void onBind() {
        showIdle();
    }

    /** The page came: ready for the next one. */
    public void loadComplete() {
        showIdle();
    }

    public void onLoadComplete() {
        showIdle();
    }

    public void finishLoading() {
        showIdle();
    }

    public void loadFinished() {
        showIdle();
    }

    public void showLoading() {
        setState(STATUS_LOADING, loadingText);
    }

    public void startLoading() {
        showLoading();
    }

    public void showNoMore() {
        setState(STATUS_END, endText);
    }

    public void showNoMore(String message) {
        setState(STATUS_END, message);
    }

    public void showNoMoreData() {
        showNoMore();
    }

    public void onNoMoreData() {
        showNoMore();
    }

    public void showComplete() {
        showNoMore();
    }

    public void showComplete(String message) {
        showNoMore(message);
    }

    /** A message in the idle state, e.g. a load error, after which a tap loads again. */
    public void showMessage(String message) {
        // The given message replaces the idle text on screen only; loadMoreText is unchanged, so
        // the next showIdle restores it.
        setState(STATUS_IDLE, message);
    }

    public void setHintText(String text) {
        // Changes only the label, not status; the next state change overwrites it.
        hintView.setText(text);
    }

    /** The text of the idle state. */
    public void setLoadText(String text) {
        loadMoreText = text;
        // Outside the idle state the new text is only stored and appears at the next showIdle.
        // While idle it also replaces any message set by showMessage.
        if (status == STATUS_IDLE) {
            hintView.setText(text);
        }
    }
}
