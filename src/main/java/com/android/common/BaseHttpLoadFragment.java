package com.android.common;

import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.android.common.widget.LoadingView;
import com.elnoren.core.FragmentContainerActivity;

/**
 * A fragment that loads its data off the main thread: load runs doInBackground and hands a
 * non-null result to loadSuccess on the main thread. A loadingView set by the subclass shows the
 * load, and after a failed one (a null result) offers a retry.
 */
public abstract class BaseHttpLoadFragment extends Fragment {
	protected LoadingView loadingView;
	private boolean loading;

	protected abstract Object doInBackground();

	protected abstract void loadSuccess(Object result);

	protected void load() {
		load(true);
	}

	/**
	 * Without showLoading the loading view stays as it is. A load started while one runs is
	 * dropped.
	 */
	protected void load(boolean showLoading) {
		if (loading) {
			return;
		}
		loading = true;
		if (showLoading && loadingView != null) {
			loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
				@Override
				public void retry() {
					load();
				}
			});
			loadingView.loadBegin();
		}
		new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The intent's component names a Fragment class; it opens in the core fragment container.
	 */
	public void startFragment(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
		}
		intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
		intent.putExtra("fragment", component.getClassName());
		startActivity(intent);
	}

	/**
	 * Back as the host activity handles it.
	 */
	public void onBackPressed() {
		if (getActivity() != null) {
			getActivity().onBackPressed();
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Object> {
		@Override
		protected Object doInBackground(Void... params) {
			return BaseHttpLoadFragment.this.doInBackground();
		}

		@Override
		protected void onPostExecute(Object result) {
			loading = false;
			if (!isAdded()) {
				return;
			}
			if (loadingView != null && loadingView.isLoading()) {
				loadingView.loadEnd(result != null, null);
			}
			if (result != null) {
				loadSuccess(result);
			}
		}
	}
}
