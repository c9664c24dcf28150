/*
 * Shows a grid of micro videos on top of GridFragment. The URL stored under dataUrl is formatted
 * with the current page and 100, then fetched by a MicroVideoLoadTask whose callback is this
 * fragment. The adapter wraps the base class's items list, so changes to that list appear once
 * onListUpdated redraws the grid. For each added item whose cover file is not yet cached, a
 * download starts, and CoverLoadListener saves the file and redraws. The task is cancelled and
 * detached before each load and on pause.
 */
package com.elnoren.mobile.microvideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.loadfragment.GridFragment;
import com.elnoren.mobile.microvideo.MicroVideoInfo;
import com.elnoren.mobile.microvideo.MicroVideoLoadTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils3;

import java.io.File;

public class VideoListFragment extends GridFragment<MicroVideoInfo> {
	private static final String TAG = VideoListFragment.class.getSimpleName();
	public static final String DATA_URL = "dataUrl";

	private MicroVideoLoadTask task;
	VideoGridAdapter adapter;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();

	/**
	 * Used by the pager. The URL must be a format string with two integer slots, which loadData
	 * fills.
	 */
	public static Fragment newInstance(String dataUrl) {
		VideoListFragment f = new VideoListFragment();
		Bundle b = new Bundle();
		b.putString(DATA_URL, dataUrl);
		f.setArguments(b);
		return f;
	}
	
	/**
	 * Finds the fragment by the caller's tag. Only a newly created fragment gets dataUrl set, so a
	 * found one keeps the URL it was first made with.
	 */
	public static Fragment getInstanceAndCommit(FragmentManager fragmentManager, int container, String dataUrl, String tag) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if(fragment == null) {
			fragment = new VideoListFragment();
			Bundle bundle = new Bundle();
			bundle.putString(DATA_URL, dataUrl);
			fragment.setArguments(bundle);
			
			Logger2.debug(TAG, "getInstanceAndCommit add");
			fragmentManager
					.beginTransaction()
					.add(container, fragment, tag)
					.commit();
		}else {
			
			Logger2.debug(TAG, "getInstanceAndCommit replace");
			fragmentManager
					.beginTransaction()
					.replace(container, fragment, tag)
					.commit();
		}
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here because it needs getActivity and the base class's items list, which becomes
		// the adapter's videos.
		adapter = new VideoGridAdapter(getActivity(), items);
		gridView.setAdapter(adapter);
	}

	@Override
    protected void loadData(){
		loadNextPage();
		task = new MicroVideoLoadTask();
		task.setCallback(this);
		String dataUrl = getArguments().getString(DATA_URL);
		// page comes from GridFragment and fills the first slot; the second slot is always 100.
		String url = String.format(dataUrl, page, 100);
		Logger2.debug(TAG, "loadCataListData " + url);
		task.execute(new String[]{url});
    }
	
	// cancels and detaches a running load task
	private void loadNextPage() {
		if (task != null) {
			if (!task.isCancelled()) {
				task.cancel(true);
			}
			// The task is detached as well as cancelled, so the dropped task no longer holds this
			// fragment as its callback.
			task.setCallback(null);
			task = null;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// A load still in progress when the fragment pauses is cancelled and detached.
		loadNextPage();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.tittlevideo_gridview;
	}

	@Override
	protected void onListUpdated() {
		// adapter is assigned in onActivityCreated, so this redraw relies on that having run
		// first.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onItemAdded(MicroVideoInfo info) {
		String cover = info.getCover();
		String coverPath = CachePaths.getImagePath(cover);
		// A download starts only for a non-empty cache path with no file yet, so a cover already
		// saved by CoverLoadListener is not fetched again.
		if (!StringUtils3.isEmpty(coverPath) 
				&& !new File(coverPath).exists()) {
			imageLoader.loadImage(cover, new CoverLoadListener(this, coverPath));
		}
	}
}
