/*
 * Stacks two child fragments on one page: an ImageShowFragment slideshow of recommended videos in
 * imageContainer, and a VideoListFragment grid in gvContainer fed from the scan URL. Both are
 * placed through this page's child fragment manager once the activity exists. Each
 * getInstanceAndCommit call looks its fragment up by tag first, so a child that survives
 * recreation is reused rather than duplicated.
 */
package com.elnoren.mobile.microvideo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.wenhuatongchuan.R;

public class HotVideoFragment extends Fragment {

	public static Fragment newInstance() {
		
		return new HotVideoFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tittlevideo_hot, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager fragmentManager = getChildFragmentManager();
		ImageShowFragment.getInstanceAndCommit(fragmentManager, R.id.imageContainer);
		// The grid is found by the tag microVideoByScan; with a different tag, a second
		// VideoListFragment would be created instead of the existing one being found.
		VideoListFragment.getInstanceAndCommit(fragmentManager, R.id.gvContainer
				, AppUrls.MICRO_VIDEO_BY_SCAN_URL, "microVideoByScan");
	}

}
