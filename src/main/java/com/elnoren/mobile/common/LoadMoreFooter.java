/*
 * List footer that runs a small load-more state machine with three states, idle, loading and
 * ended, shown as hint text plus a progress bar during loading. loadMore moves from idle to
 * loading and calls the registered listener. The owner must then call showIdle or showEnd, because
 * loadMore ignores calls while loading or ended. setLoadEnable gates everything: until it is
 * called with true, loadMore does nothing, and disabling collapses the footer to zero height.
 */
package com.elnoren.mobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.email.R;

/**
 * 加载更多页脚
 */
public class LoadMoreFooter extends RelativeLayout {
	/**
	 * Static, so every footer shares these texts, and each new footer's setHintTexts overwrites
	 * them.
	 */
	private static String loadMoreText = "加载更多";

	private static String loadingText = "正在努力加载";

	private static String endText = "没有更多了";

	public static final int STATUS_IDLE = 0;

	public static final int STATUS_LOADING = 1;

	public static final int STATUS_END = 2;

	private Context context;

	private View footerView;

	private ProgressBar progressBar;

	private TextView hintView;

	private boolean loadEnabled;

	public LoadMoreFooter(Context context) {
		super(context);
		initView(context);
	}

	public LoadMoreFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 初始化界面
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;

		// The end text comes from the list_end string resource; the other two are fixed.
		setHintTexts("加载更多", "正在努力加载",
				getResources().getString(R.string.list_end));

		footerView = LayoutInflater.from(context).inflate(R.layout.common_list_footer, null);

		// Inside this RelativeLayout subclass, LayoutParams resolves to
		// RelativeLayout.LayoutParams, which is the type hideFooter and showFooter cast back to.
		LayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(footerView, mlp);

		bindFooter(footerView);

		// 移除事件监听器
		getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutRemover(this));

		setOnClickListener(new FooterClickListener(this));
	}

	private void setHintTexts(String loadMoreText, String loadingText, String endText) {
		this.loadMoreText = loadMoreText;
		this.loadingText = loadingText;
		this.endText = endText;
	}

	/**
	 * 绑定
	 * 
	 * @param footer
	 */
	private void bindFooter(final View footer) {
		footer.setOnClickListener(new FooterButtonListener(this));

		progressBar = (ProgressBar) footer.findViewById(R.id.pb_loading);

		hintView = (TextView) footer.findViewById(R.id.tv_hint);

		showIdleHint();
	}

	/**
	 * 设置是否可以加载更多
	 * 
	 * @param enable
	 */
	public void setLoadEnable(boolean enable) {
		loadEnabled = enable;
		if (enable) {
			showIdleHint();
			showFooter();
		} else {
			showEndHint();
			hideFooter();
		}
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		if (!loadEnabled || status == STATUS_LOADING || status == STATUS_END) {
			return;
		}
		// The status is set before the hint so that setHintText shows the progress bar.
		status = STATUS_LOADING;
		setHintText(loadingText);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * 显示可以加载更多的提示
	 */
	public void showIdleHint() {
		showIdle(loadMoreText);
	}

	public void showIdle(String message) {
		status = STATUS_IDLE;
		setHintText(message);
	}

	/**
	 * 显示没有数据提示
	 */
	public void showEndHint() {
		showEnd(endText);
	}

	public void showEnd(String message) {
		status = STATUS_END;
		setHintText(message);
	}

	private void setHintText(String message) {
		hintView.setText(message);
		// The progress bar follows the status already set and is visible only while loading.
		if (status == STATUS_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏页脚
	 */
	private void hideFooter() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
		// Zero height keeps the footer in the list but collapses it, without changing its
		// visibility.
		rlp.height = 0;
		footerView.setLayoutParams(rlp);
	}

	/**
	 * 显示页脚
	 */
	private void showFooter() {
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
		rlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		footerView.setLayoutParams(rlp);
	}

	/**
	 * Package-private so FooterClickListener can read it; it starts at 0, which is STATUS_IDLE.
	 */
	int status;

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	private OnLoadMoreListener listener;

	/**
	 * 设置加载更多数据监听器
	 * 
	 * @param listener
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public interface OnLoadMoreListener {

		void onLoadMore();
	}
}
