package com.elnoren.pathserver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * A loading screen: it loads in the background, then hands the result back to its caller. The
 * subclass fills the result intent and returns a code: above 0 the screen ends with RESULT_OK
 * and that intent; 0 leaves it to the subclass.
 */
public class PathBaseActivity extends BaseActivity2 {

	public static final int MSG_EMPTY = 1;
	public static final int MSG_DISMISS = 2;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.path_loading);
	}

	/** Loads the data for the result in the background; the code tells the outcome. */
	protected int loadInBackground(Intent intent) {
		return processIntent(intent);
	}

	protected int processIntent(Intent intent) {
		return parseIntent(intent);
	}

	protected int parseIntent(Intent intent) {
		return 0;
	}

	protected void startLoading() {
		if (loading) {
			return;
		}
		loading = true;
		new Thread("PathLoading") {
			@Override
			public void run() {
				final Intent data = new Intent();
				final int result = loadInBackground(data);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						loading = false;
						if (result > 0 && !isFinishing()) {
							setResult(RESULT_OK, data);
							finish();
						}
					}
				});
			}
		}.start();
	}

	protected void init() {
		startLoading();
	}

	protected void load() {
		startLoading();
	}

	protected void loadData() {
		startLoading();
	}
}
