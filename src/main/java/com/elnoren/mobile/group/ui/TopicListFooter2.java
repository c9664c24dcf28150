/*
 * Draws the topic list footer as three panels: load-more, loading and a publish hint.
 * setLoadMoreState picks which one shows and shrinks the footer to zero height when none should.
 * Only a tap on the load-more panel calls showLoading, through TopicFooterClickListener.
 * showLoading switches to the loading panel and calls listener.onLoadMore. resetFooter then goes
 * back to idle, keeping the stored load-more flag and turning the publish hint off. The measured
 * height is stored once by TopicFooterLayoutListener.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

public class TopicListFooter2 extends RelativeLayout {
    private View footerView;
    private RelativeLayout loadMoreLayout;
    private RelativeLayout publishHintLayout;
    private RelativeLayout loadingLayout;
    private boolean loadMoreEnabled;
    /**
     * Written by TopicFooterLayoutListener after the first layout, and 0 before that.
     */
    int height;
    /**
     * Set to LOADING by showLoading and to IDLE by resetFooter. Only getState exposes it, and the
     * panel's click handler does not check it.
     */
    private int state;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    private Context context;

    public TopicListFooter2(Context context) {
        super(context);
        init(context);
    }

    public TopicListFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopicListFooter2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        footerView = LayoutInflater.from(context).inflate(R.layout.topic_list_footer, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(footerView, params);
        initViews(footerView);
        getViewTreeObserver().addOnGlobalLayoutListener(new TopicFooterLayoutListener(this));
        // No handler is set at footer level, so only taps on loadMoreLayout can start a load.
        setOnClickListener(null);
    }

    private void initViews(View footerView) {
        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rlLoadMore);
        loadMoreLayout.setVisibility(View.GONE);
        // This panel is the only place in the footer that can start a load.
        loadMoreLayout.setOnClickListener(new TopicFooterClickListener(this));

        loadingLayout = (RelativeLayout) footerView.findViewById(R.id.rlLoading);
        loadingLayout.setVisibility(View.GONE);

        publishHintLayout = (RelativeLayout) footerView.findViewById(R.id.rlPublishHint);
        publishHintLayout.setVisibility(View.GONE);
    }

    /**
     * Passes enablePublish as false, so any publish hint is hidden. With load more off, the footer
     * also collapses to height 0.
     */
    public void resetFooter() {
        state = STATE_IDLE;
        setLoadMoreState(loadMoreEnabled, false);
    }

    public boolean canLoadMore() {
        return loadMoreEnabled;
    }
    //when load more is enabled, show loadMoreLayout; otherwise show the publish hint or collapse the footer
    public void setLoadMoreState(boolean loadMoreEnabled, boolean enablePublish) {
        this.loadMoreEnabled = loadMoreEnabled;
        // Height goes back to WRAP_CONTENT when a panel shows, so a footer collapsed by an earlier
        // call can show again; set only when it changes, as scroll listeners call this in every
        // layout pass.
        LayoutParams params = (LayoutParams) footerView.getLayoutParams();
        // For example, (false, true) gives WRAP_CONTENT with the hint visible, (true, any) gives
        // WRAP_CONTENT with load-more visible, and (false, false) gives 0, so the footer takes no
        // space.
        int height = loadMoreEnabled || enablePublish ? LayoutParams.WRAP_CONTENT : 0;
        if (params.height != height) {
            params.height = height;
            footerView.setLayoutParams(params);
        }
        if (loadMoreEnabled) {
            publishHintLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            if (enablePublish) {
                publishHintLayout.setVisibility(View.VISIBLE);
            } else {
                publishHintLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes only the hint text; whether the hint shows is decided by setLoadMoreState.
     */
    public void setPublishHint(String publishHint) {
        TextView hintView = (TextView) publishHintLayout.findViewById(R.id.tvPublishHint);
        hintView.setText(publishHint);
    }
    //click loadMoreLayout to showLoading()
    public void showLoading() {
        // Panels switch before the listener is called. The listener must be set, since only the
        // click path checks it.
        state = STATE_LOADING;
        loadMoreLayout.setVisibility(View.GONE);
        publishHintLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        listener.onLoadMore();
    }

    public int getState() {
        return state;
    }

    public void setTopicListFooterListener(TopicFooterListener listener) {
        this.listener = listener;
    }

    TopicFooterListener listener;

    public interface TopicFooterListener {
        void onLoadMore();
    }
}
