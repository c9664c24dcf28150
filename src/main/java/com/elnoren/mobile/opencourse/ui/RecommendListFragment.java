/*
 * Loads one page of open-course recommendations and shows each one as a detail page.
 * onActivityCreated shows a load-state overlay and starts a CourseRecommendTask. Through the
 * TaskCallback methods, the task clears the pages before it runs and adds one item for each
 * progress value. When it finishes, it either shows the first page and dismisses the overlay or
 * offers a retry. Pausing detaches and cancels the task, and resuming starts a new one when none
 * is held.
 */
package com.elnoren.mobile.opencourse.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.loadfragment.PagedListFragment;
import com.elnoren.mobile.opencourse.CourseRecommendTask;
import com.elnoren.mobile.opencourse.OpenCourseRecommendInfo;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.Logger2;

public class RecommendListFragment extends PagedListFragment implements
		LoadStateFragment.RetryListener, TaskCallback {

	private final static String TAG = RecommendListFragment.class
			.getSimpleName();

	private LoadStateView loadStateView;

	private CourseRecommendTask recommendTask;

	private RecommendPagerAdapter pagerAdapter;
	/**
	 * Cached in onActivityCreated so that RadioButtonAdder can inflate indicators with the
	 * activity's inflater.
	 */
	FragmentActivity hostActivity;

	public static Fragment newInstance() {
		Log.v(TAG, "newInstance");
		return new RecommendListFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadStateView = (LoadStateView) LoadStateFragment.show(this,
				getChildFragmentManager(), R.id.loadStateContainer);
		loadStateView.setLoadingMessage(getString(R.string.loading_opencourse));

		hostActivity = this.getActivity();
		requestRecommendations();
		Log.v(TAG, "onActivityCreated");
		if (getActivity() == null) {
			Logger2.i(TAG, "onActivityCreated is null");
		} else {
			Logger2.i(TAG, "onActivityCreated is not null");
		}
	}

	private void requestRecommendations() {
		recommendTask = new CourseRecommendTask();
		recommendTask.setListener(this);
		// Requests page 1 with 20 items; the two numbers fill the URL format's placeholders in
		// that order.
		String url = String.format(AppUrls.OPENCOURSE_RECOMMEND_URL, 1, 20);
		Logger2.d(TAG, "" + url);
		recommendTask.execute(new String[]{url});
	}

	public RecommendListFragment() {
		Log.v(TAG, "OpenCourseRecommendFragment");
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_opencourse_recommend;
	}

	@Override
	public PagedListFragment.PagedListAdapter<OpenCourseRecommendInfo> createAdapter(
			Fragment fragment) {
		// Kept in a field because the task callbacks add items and read the count through it.
		pagerAdapter = new RecommendPagerAdapter(fragment.getChildFragmentManager());
		return pagerAdapter;
	}

	@Override
	public int getEmptyLayoutId() {
		return 0;
	}

	@Override
	public int getLoadingLayoutId() {
		return 0;
	}

	@Override
	public void onPreExecute() {
		// Indicators and pages are cleared together, so each load starts from zero and the
		// indicator count stays equal to the item count.
		container.removeAllViews();
		pagerAdapter.clear();
	}

	@Override
	public void onPostExecute(Object result) {

		// When there are no items, the overlay turns into a retry prompt instead of being
		// dismissed.
		boolean hasItem = pagerAdapter.getCount() > 0;
		if (hasItem) {
			showPage(0);
			container.invalidate();
		}
		if (hasItem) {
			loadStateView.dismiss(getChildFragmentManager());
		} else {
			loadStateView.showRetry(getString(R.string.retry_load), 0);
		}
	}

	@Override
	public void onUpdateProgress(Object progress) {
		// Each progress value is cast to one recommendation, and adding it also queues an
		// indicator.
		OpenCourseRecommendInfo info = (OpenCourseRecommendInfo) progress;
		pagerAdapter.addItem(info);
	}

	class RecommendPagerAdapter extends
			PagedListFragment.PagedListAdapter<OpenCourseRecommendInfo> {

		public RecommendPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		RecommendListFragment getFragment() {
			return RecommendListFragment.this;
		}

		@Override
		public Fragment getItem(int position) {
			return RecommendDetailFragment.newInstance(items.get(position));
		}

		@Override
		public void addItem(OpenCourseRecommendInfo object) {
			super.addItem(object);
			// Posting defers the indicator to the container's message queue, so it is added after
			// this callback returns and in the same order as the items.
			container.post(new RadioButtonAdder(this));
		}

		@Override
		public int getCount() {
			return items.size();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		cancelRequest();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (recommendTask == null) {
			requestRecommendations();
		}
	}

	/**
	 * The listener is detached first so that a late result cannot reach this fragment. The field
	 * is cleared only for an unfinished task, so a finished task stays held and onResume will not
	 * reload.
	 */
	private void cancelRequest() {
		if (recommendTask != null) {
			recommendTask.setListener(null);
			if (!recommendTask.isFinished()) {
				recommendTask.cancel(true);
				recommendTask = null;
			}
		}
	}

	@Override
	public void onRetry() {
		// Resets the overlay, cancels any running task and then starts a fresh request.
		loadStateView.showError(null, 0);
		cancelRequest();
		requestRecommendations();
	}

}
