/*
 * Footer for a topic list that shows one of three rows (load more, loading or a publish hint) or
 * collapses to zero height. setFooterState picks the row from whether more can load and whether
 * the list is empty. A tap on load more, or a direct showLoading call, switches to the loading row
 * and asks the LoadMoreListener for data. reset returns to idle and redraws with the last
 * canLoadMore value. A FooterHeightListener2 records the height once, after the first layout.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicListFooter extends RelativeLayout {

    /**
     * Values returned by getState: showLoading sets loading and reset sets idle; setFooterState
     * leaves the state unchanged.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;

    private Context context;
    private View footerView;
    private RelativeLayout loadMoreLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout publishHintLayout;

    LoadMoreListener listener;

    private int state;
    /**
     * Kept from the last setFooterState call, so reset can redraw the same choice.
     */
    private boolean canLoadMore;

    int footerHeight;

    public TopicListFooter(Context context) {
        super(context);
        initView(context);
    }

    public TopicListFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicListFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        footerView = LayoutInflater.from(context).inflate(R.layout.my_topic_list_footer, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(footerView, params);
        bindViews(footerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new FooterHeightListener2(this));
        // Passing null still marks the footer clickable, so taps on its empty area are taken by
        // the footer instead of by views behind it.
        setOnClickListener(null);
    }

    private void bindViews(View view) {
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.rlLoadMore);
        // All three rows start hidden; setFooterState decides which one to show.
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new FooterLoadMoreClickListener(this));

        loadingLayout = (RelativeLayout) view.findViewById(R.id.rlLoading);
        loadingLayout.setVisibility(View.GONE);

        publishHintLayout = (RelativeLayout) view.findViewById(R.id.rlPublishHint);
        publishHintLayout.setVisibility(View.GONE);
    }

    public void reset() {
        state = STATE_IDLE;
        // Passes false for isEmpty, so after a reset the publish hint stays hidden, and the footer
        // collapses when nothing more can load.
        setFooterState(canLoadMore, false);
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * Height goes back to WRAP_CONTENT when it shows a row, so a footer collapsed before can reappear.
     * The publish hint shows only when nothing more can load and the list is empty; otherwise the
     * footer collapses to height 0.
     */
    public void setFooterState(boolean canLoadMore, boolean isEmpty) {
        this.canLoadMore = canLoadMore;
        LayoutParams params = (LayoutParams) footerView.getLayoutParams();
        // Set only when it changes: the list's scroll listener calls this in every layout pass.
        int height = canLoadMore || isEmpty ? LayoutParams.WRAP_CONTENT : 0;
        if (params.height != height) {
            params.height = height;
            footerView.setLayoutParams(params);
        }
        if (canLoadMore) {
            publishHintLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            // The loading row is hidden in both branches, so any setFooterState call ends the
            // loading display.
            loadingLayout.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            if (isEmpty) {
                publishHintLayout.setVisibility(View.VISIBLE);
            } else {
                publishHintLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showLoading() {
        state = STATE_LOADING;
        loadMoreLayout.setVisibility(View.GONE);
        publishHintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Needs a listener to be set first; the load-more click path checks for one before calling
        // this.
        listener.onLoadMore();
    }

    public int getState() {
        return state;
    }

    public void setTopicListFooterListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }

}
