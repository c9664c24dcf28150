/*
 * Abstract base for a swipeable carousel in which each item becomes a page fragment built by the
 * subclass in createFragment. The subclass fetches in loadData: onPreExecute empties the adapter,
 * onUpdateProgress hands each item to a ProgressRunnable on the UI thread, and onPostExecute hides
 * or shows the load-state view, sets the title from the first item and starts an
 * AutoRefreshThread. The active flag is set in onCreateView and cleared in onDestroyView, and
 * clearing it is what stops that thread. Touches on the pager are reported to the host activity
 * when it implements TouchListener.
 */
package com.elnoren.mobile.loadfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.common.OnDataLoadedListener;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.MyPagerIndicators;
import com.elnoren.video.document.PageResult;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：分页陈列器
 */
public abstract class PagedFragment<T> extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnTouchListener,
		LoadStateFragment.RetryListener, TaskCallback {

	public static final String TAG = PagedFragment.class.getSimpleName();

	PageAdapter adapter;

	ViewPager viewPager;
	MyPagerIndicators indicators;
	private TextView titleView;

	int currentPosition = 0;

	/**
	 * 页面是否处于活动状态
	 */
	protected boolean active = true;
	/**
	 * Set in onAttach only when the activity implements TouchListener, and cleared in
	 * onDestroyView.
	 */
	private TouchListener touchListener;
	/**
	 * Taken from the activity when it implements OnDataLoadedListener; told when a non-empty
	 * result has loaded.
	 */
	private OnDataLoadedListener loadingListener;
	private LoadStateView loadStateHelper;

	protected abstract int getLayoutId();

	protected abstract void loadData();

	public abstract Fragment createFragment(T t, int index);

	protected abstract String getTitle(T t);

	protected abstract String getSubtitle(T t);

	ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * Receives message 1 from AutoRefreshThread every six seconds while active.
	 */
	Handler handler = new AutoRefreshHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set again each time the view is recreated, because onDestroyView clears it to stop the
		// auto-refresh thread.
		active = true;
		View view = inflater.inflate(getLayoutId(), container, false);
		viewPager = (ViewPager) view.findViewById(R.id.vpImages);
		titleView = (TextView) view.findViewById(R.id.tvPictureNewsTitle);
        indicators = (MyPagerIndicators) view.findViewById(R.id.pagerIndicators);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pager must exist before loadData, since onPreExecute and the progress callbacks use
		// the adapter.
		initPager();
		loadStateHelper = (LoadStateView) LoadStateFragment.show(this,
				getChildFragmentManager(), R.id.loadStateContainer);
		loadData();
	}

	private void initPager() {
		// The adapter uses getChildFragmentManager(), so page fragments are held by this fragment.
		adapter = new PageAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		indicators.setPagerIndicatorsListener(new IndicatorListener(this));
		viewPager.setOnTouchListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPreExecute() {
		// Items are cleared and the pager is told of the change at once.
		adapter.clearItems();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPostExecute(Object result) {
		// Success needs a PageResult with at least one page; a zero total count inside it still
		// leads to the empty-data error.
		boolean success = result != null
				&& ((PageResult) result).getPageCount() >= 1;
		if (success) {
			Logger2.debug(TAG, "onPostExecute success");
			if (((PageResult) result).getTotalCount() == 0) {
				ToastUtils.showText(getActivity(), R.string.message_no_data);
				loadStateHelper.showError("获取数据为空，点击重试", 0);
			} else {
				loadStateHelper.hide(getChildFragmentManager());
				if (loadingListener != null) {
					loadingListener.onDataLoaded();
				}
				// Keeps the title and indicator update from reading page 0 when no item was
				// streamed.
				if (adapter.getCount() > 0) {
                    T top = adapter.getPageData(0);
					titleView.setText(getTitle(top));
                    indicators.setSelectedIndicator(0);
                }
				loadStateHelper.hide(getChildFragmentManager());
				// Each successful load starts a new AutoRefreshThread, and every one of them exits
				// after its current sleep once active is false.
				startAutoRefresh();
			}
		} else {
			// A null result or a page count below one shows the error state; onRetry replaces it
			// with the loading state and reloads.
			loadStateHelper.showError(null, 0);
		}
	}

	private void startAutoRefresh() {
		AutoRefreshThread autoRefreshThread = new AutoRefreshThread(this);
		autoRefreshThread.start();
	}

	@Override
	public void onDestroyView() {
		// Clearing active ends the auto-refresh loop, and the listeners are dropped so the
		// activity is not called after the view is gone.
		active = false;
		touchListener = null;
		loadingListener = null;
		super.onDestroyView();
	}

	@Override
	public void onUpdateProgress(final Object progress) {
		// Progress that arrives after detach is ignored, since there is no activity to post to.
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new ProgressRunnable(this, progress));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The title and the selected indicator follow the page the user swiped to.
		T data = adapter.getPageData(position);
		titleView.setText(getTitle(data));
        indicators.setSelectedIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 分页适配器
	 */
	class PageAdapter extends FragmentStatePagerAdapter {

		/**
		 * Loaded items in arrival order; an item's index in this list is its page index.
		 */
		private List<T> items;

		public PageAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			items = new ArrayList<T>();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Notifies the pager at once, so each streamed item appears as a new page.
		 */
		public void addItem(T data) {
			items.add(data);
			notifyDataSetChanged();
		}

		/**
		 * Does not notify; the caller must call notifyDataSetChanged, as onPreExecute does.
		 */
		public void clearItems() {
			items.clear();
		}

        public T getPageData(int index) {
            return items.get(index);
        }

		/**
		 * The page fragment is built anew from the item and its index whenever the pager asks for
		 * this position.
		 */
		@Override
		public Fragment getItem(int position) {
			T data = items.get(position);
			return createFragment(data, position);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof TouchListener) {
			this.touchListener = (TouchListener) activity;
		}
		if (activity instanceof OnDataLoadedListener) {
			this.loadingListener = (OnDataLoadedListener) activity;
		}
	}

	/**
	 * Implemented by the host activity to learn when the pager is pressed (true on down) and
	 * released (false on up or cancel).
	 */
	public interface TouchListener {
		public void onTouchStateChanged(boolean pressed);
	}

	/**
	 * Position of the last ACTION_DOWN, used to tell a tap from a drag.
	 */
	private float downX = 0;
	private float downY = 0;
	private boolean moved;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Logger2.debug(TAG, "ACTION_DOWN x:" + x + ", y:" + y);
			if (touchListener != null) {
				touchListener.onTouchStateChanged(true);
			}
			downX = x;
			downY = y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float movedX = Math.abs(x - downX);
			float movedY = Math.abs(y - downY);
			Logger2.debug(TAG, "ACTION_MOVE movedX:" + movedX + ", movedY:"
					+ movedY);
			// Moving more than 50 pixels from the down point on either axis marks a drag; down at
			// x 100 and a move to x 160 gives movedX 60, so moved becomes true.
			if (movedX > 50 || movedY > 50) {
				moved = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (touchListener != null) {
				touchListener.onTouchStateChanged(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchListener != null) {
				touchListener.onTouchStateChanged(false);
			}
			Logger2.debug(TAG, "ACTION_MOVE x:" + x + ", y:" + y);
			if (!moved) {
			}
			break;
		}
		// Returning false leaves the event to the ViewPager, so swiping still works.
		return false;
	}

	@Override
	public void onRetry() {
		// Shows the loading state before reloading; onPostExecute later hides it or shows the
		// error again.
		loadStateHelper.showLoading(null, 0);
		loadData();
	}

}
