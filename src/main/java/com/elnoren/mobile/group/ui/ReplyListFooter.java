/*
 * Draws the reply list footer as three panels shown one at a time: a load-more prompt, a loading
 * indicator and a no-more message. All three start hidden until setLoadMoreEnable or resetFooter
 * picks one. A tap on the footer goes through ReplyFooterClickListener to showLoading, which sets
 * STATE_LOADING and asks the listener to load. The caller then calls resetFooter to go back to
 * idle with the last enabled flag.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

public class ReplyListFooter extends RelativeLayout {
    private View footerView;
    private TextView loadMoreView;
    private RelativeLayout loadingLayout;
    private TextView noMoreView;
    private boolean loadMoreEnabled;
    /**
     * Stays 0 until ReplyFooterLayoutListener stores the measured height after the first layout.
     */
    int height;
    /**
     * ReplyFooterClickListener reads this directly to stop a second tap from starting another load
     * while one is running.
     */
    int state;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    private Context context;

    public ReplyListFooter(Context context) {
        super(context);
        init(context);
    }

    public ReplyListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyListFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated with no parent, then added with MATCH_PARENT width and WRAP_CONTENT height, so
        // these params decide how the footer content is sized.
        footerView = LayoutInflater.from(context).inflate(R.layout.topic_reply_list_footer, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(footerView, params);
        initViews(footerView);
        // The whole footer is the tap target, not only the load-more text.
        setOnClickListener(new ReplyFooterClickListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new ReplyFooterLayoutListener(this));
    }

    private void initViews(View footerView) {
        loadMoreView = (TextView) footerView.findViewById(R.id.tvLoadMore);
        loadMoreView.setVisibility(View.GONE);

        loadingLayout = (RelativeLayout) footerView.findViewById(R.id.rlLoading);
        loadingLayout.setVisibility(View.GONE);

        noMoreView = (TextView) footerView.findViewById(R.id.tvNoMore);
        noMoreView.setVisibility(View.GONE);
    }

    /**
     * Only clears the loading state and redraws the panels from the stored flag; the flag itself
     * is changed only through setLoadMoreEnable.
     */
    public void resetFooter() {
        state = STATE_IDLE;
        setLoadMoreEnable(loadMoreEnabled);
    }

    public int getState() {
        return state;
    }

    public boolean canLoadMore() {
        return loadMoreEnabled;
    }

    /**
     * True shows the load-more prompt; false shows the no-more message. Either way the loading
     * indicator is hidden, so this also ends a load visually.
     */
    public void setLoadMoreEnable(boolean enabled) {
        loadMoreEnabled = enabled;
        loadingLayout.setVisibility(View.GONE);
        noMoreView.setVisibility(View.GONE);
        if (enabled) {
            loadMoreView.setVisibility(View.VISIBLE);
        } else {
            loadMoreView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
        }
    }

    public void setNoMoreText(String text) {
        noMoreView.setText(text);
    }

    /**
     * Calls the listener before switching panels, and the listener must be set, because only the
     * click path checks it.
     */
    public void showLoading() {
        state = STATE_LOADING;
        listener.onLoadMore();
        loadMoreView.setVisibility(View.GONE);
        noMoreView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void setLoadMoreText(String text) {
        loadMoreView.setText(text);
    }

    public void setTopicReplyListFooterListener(ReplyFooterListener listener) {
        this.listener = listener;
    }

    /**
     * Shared with ReplyFooterClickListener, which checks it before calling showLoading.
     */
    ReplyFooterListener listener;

    public interface ReplyFooterListener {
        void onLoadMore();
    }
}
