package com.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a screen's content while it loads: a spinner from loadBegin, gone after a successful
 * loadEnd, and after a failed one a message with a retry button that calls the OnRetryListener.
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

	public interface OnRetryListener {
		void retry();
	}

	private ProgressBar progressBar;
	private LinearLayout errorLayout;
	private TextView messageView;
	private Button retryButton;
	private OnRetryListener retryListener;
	private boolean loading;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		errorLayout = new LinearLayout(context);
		errorLayout.setOrientation(LinearLayout.VERTICAL);
		errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView = new TextView(context);
		errorLayout.addView(messageView);
		retryButton = new Button(context);
		retryButton.setText("重试");
		retryButton.setOnClickListener(this);
		errorLayout.addView(retryButton);
		errorLayout.setVisibility(GONE);
		addView(errorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Touches on the cover do not reach the content beneath it.
		setClickable(true);
	}

	public void setOnRetryListener(OnRetryListener listener) {
		retryListener = listener;
	}

	public boolean isLoading() {
		return loading;
	}

	public void loadBegin() {
		loading = true;
		setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		errorLayout.setVisibility(GONE);
	}

	/**
	 * Ends the loading; a failure shows the message, or a default one when it is null.
	 */
	public void loadEnd(boolean success, String message) {
		loading = false;
		progressBar.setVisibility(GONE);
		if (success) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		messageView.setText(message != null ? message : "加载失败");
		retryButton.setVisibility(retryListener != null ? VISIBLE : GONE);
		errorLayout.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (retryListener != null) {
			retryListener.retry();
		}
	}
}
