/*
 * Shows recommended micro videos as a slideshow built on PagedFragment. loadData starts a
 * MicroVideoLoadTask for the recommend URL, with this fragment as its callback, and each
 * MicroVideoInfo becomes an ImageFragment page that shows its cover and is titled with the video
 * name. One task reference is kept: any earlier task is cancelled and detached before a new one
 * starts, and again when the view is destroyed. Tapping a page opens the player through
 * VideoGridAdapter.startPlayer.
 */
package com.elnoren.mobile.microvideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.loadfragment.PagedFragment;
import com.elnoren.mobile.loadfragment.PictureFragment;
import com.elnoren.mobile.microvideo.MicroVideoInfo;
import com.elnoren.mobile.microvideo.MicroVideoLoadTask;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.Logger2;

public class ImageShowFragment extends PagedFragment<MicroVideoInfo> 
	implements ViewPager.OnPageChangeListener, View.OnTouchListener,
		LoadStateFragment.RetryListener, TaskCallback {
	public static final String TAG3 = ImageShowFragment.class.getSimpleName();

	private MicroVideoLoadTask task;
	
	/**
	 * Looks the fragment up by TAG3. A new instance is added to the container; an existing one is
	 * put back with replace, so the manager never gets two copies under that tag.
	 */
	public static Fragment getInstanceAndCommit(FragmentManager fragmentManager, int container) {
		Fragment fragment = fragmentManager.findFragmentByTag(TAG3);
		if(fragment == null) {
			fragment = new ImageShowFragment();
			Logger2.debug(TAG3, "getInstanceAndCommit add");
				fragmentManager
					.beginTransaction()
					.add(container, fragment, TAG3)
					.commit();
		}else {
			Logger2.debug(TAG3, "getInstanceAndCommit replace");
			fragmentManager
					.beginTransaction()
					.replace(container, fragment, TAG3)
					.commit();
		}
		return fragment;
	}
	
	@Override
	protected void loadData() {
		initPager();
		task = new MicroVideoLoadTask();
		task.setCallback(this);
		// The recommend URL is a format string with two integer slots, which receive 1 and 6 here.
		String url = String.format(AppUrls.MICRO_VIDEO_RECOMMEND_URL, 1, 6);
		task.execute(new String[]{url});
	}

	// cancels and detaches a running load task
	private void initPager() {
		if (task != null) {
			if (!task.isCancelled()) {
				task.cancel(true);
			}
			// The callback is cleared as well as the task cancelled, so the dropped task no longer
			// holds this fragment as its callback.
			task.setCallback(null);
			task = null;
		}
	}

	@Override
	public void onDestroyView() {
		// The load task is cancelled and detached before the view hierarchy is torn down by super.
		initPager();
		super.onDestroyView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.image_show;
	}

	@Override
	public Fragment createFragment(MicroVideoInfo data, int position) {
		// Each page gets the whole info, used for playback on tap, plus the cover URL as the image
		// to show.
		return ImageFragment.newInstance(data, data.getCover());
	}
	@Override
	protected String getTitle(MicroVideoInfo data) {
		return data.getVideoName();
	}

	@Override
	protected String getSubtitle(MicroVideoInfo data) {
		return data.getCover();
	}

	/**
	 * A single slideshow page. Its arguments carry the video's MicroVideoInfo under videoInfo and
	 * the image URL under image_download_url.
	 */
	public static class ImageFragment extends PictureFragment {
		
		public static Fragment newInstance(MicroVideoInfo data, String imageUrl) {
			ImageFragment imageFragment = new ImageFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("videoInfo", data);
			bundle.putString("image_download_url", imageUrl);
			imageFragment.setArguments(bundle);
			return imageFragment;
		}
		
		@Override
		public void onClick(View v) {
			// Reads back the info stored by newInstance, so a page must be created through that
			// method for a tap to have a video to play.
			MicroVideoInfo info = getArguments().getParcelable("videoInfo");
			VideoGridAdapter.startPlayer(getActivity(), info);
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.fragment_image;
		}
	}

}
