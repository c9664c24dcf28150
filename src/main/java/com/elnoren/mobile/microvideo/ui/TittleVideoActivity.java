/*
 * Hosts TittleVideoFragment, a three-page pager made of a hot page, a video list page and a
 * download page, under a title bar with back and edit buttons. The fragment reports page changes
 * through IndexCallback, and onIndexSelected hides the edit button on every page except index 2.
 * Pressing edit toggles the editing flag, flips the button label, and forwards the flag to the
 * download page through TittleVideoFragment.setEditMode. Back finishes the activity with a custom
 * exit animation.
 */
package com.elnoren.mobile.microvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.loadfragment.PagedListFragment;
import com.elnoren.mobile.opencourse.ui.IndexCallback;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.Logger2;

public class TittleVideoActivity extends BaseActivity3 
	implements OnClickListener, IndexCallback {
	private static final String TAG = TittleVideoActivity.class.getSimpleName();
	private TextView titleView;
	private TittleVideoFragment videoFragment;
	/**
	 * Current edit state, inverted by each edit press and pushed to the download page. It starts
	 * false, so the first press enters editing.
	 */
	private boolean editing;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tittlevideo_activity);
        
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("微视频");
        Button btn = (Button) findViewById(R.id.btnBack);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);
        
        // An existing fragment is looked up by tag before a new one is created, so after
        // recreation this reference points at the restored fragment.
        videoFragment = TittleVideoFragment.getInstanceAndCommit(
        		getSupportFragmentManager(), R.id.fragmentContainer);
        Logger2.info(TAG, "onCreate");
    }
	
	@Override
	protected void onDestroy() {
		if (videoFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(videoFragment);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.btnEdit) {
			// Each press inverts the flag. A first press sets editing to true and shows the done
			// label; the next press restores the edit label.
			editing = !editing;
			if (editing) {
				btnEdit.setText(R.string.done);
			} else {
				btnEdit.setText(R.string.edit);
			}
			// The adapter's download page must already have been instantiated, because setEditMode
			// calls it directly.
			videoFragment.setEditMode(editing);
		}
	}

	private Button btnEdit;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so the given animations replace the default transition when
		// this screen closes.
		overridePendingTransition(R.anim.scale_in_left,R.anim.slide_out_right);
	}

	@Override
	public void onIndexSelected(int index) {
		// the edit button is only shown on the third page
		boolean gone = index != 2;
		// For example, index 1 makes gone true and hides the button, while index 2 shows it.
		btnEdit.setVisibility(gone?View.GONE:View.VISIBLE);
	}
	
	/**
	 * Pager fragment with three pages. Its adapter remembers the download page so the activity's
	 * edit toggle can reach it.
	 */
	public static class TittleVideoFragment extends PagedListFragment {
		private static final String TAG = TittleVideoFragment.class.getSimpleName();
		class TittleVideoPagerAdapter extends PagedListAdapter<Object> {
			/**
			 * Set when the download page is built or restored, so it stays null until position 2
			 * has been instantiated.
			 */
			private com.elnoren.mobile.opencourse.ui.DownloadPagerFragment currentFragment;
			
			public TittleVideoPagerAdapter(FragmentManager fm) {
				super(fm);
			}
			
			public com.elnoren.mobile.opencourse.ui.DownloadPagerFragment getCurrentFragment() {
				return currentFragment;
			}

			/**
			 * super is not called, so the base adapter's removal step never runs for any page.
			 */
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// pages are kept alive
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The base may return a fragment that the manager restored without calling
				// getItem, so the download page is also captured here.
				Object item = super.instantiateItem(container, position);
				if (item instanceof com.elnoren.mobile.opencourse.ui.DownloadPagerFragment) {
					currentFragment = (com.elnoren.mobile.opencourse.ui.DownloadPagerFragment) item;
				}
				return item;
			}

			/**
			 * Position 0 is the hot page, 1 is the list built from MICRO_VIDEO_LIST_URL, and any
			 * other position is the download page. Only the download page is stored.
			 */
			@Override
			public Fragment getItem(int position) {
				Fragment newFragment = null;
				if (position == 0) {
					newFragment = HotVideoFragment.newInstance();
				} else if (position == 1) {
					newFragment = VideoListFragment.newInstance(AppUrls.MICRO_VIDEO_LIST_URL);
				} else {
					newFragment = com.elnoren.mobile.opencourse.ui.DownloadPagerFragment.newInstance(2);
					currentFragment = (com.elnoren.mobile.opencourse.ui.DownloadPagerFragment) newFragment;
				}
				return newFragment;
			}
		}
		
		private TittleVideoPagerAdapter pagerAdapter;
		private IndexCallback pageListener;

		/**
		 * Delegates straight to the stored download page, which holds the edit state.
		 */
		public void setEditMode(boolean editing) {
			pagerAdapter.getCurrentFragment().setEditMode(editing);
		}

		/**
		 * Uses the same add-or-replace pattern as the other getInstanceAndCommit methods, keyed by
		 * this class's simple name. The found fragment is cast, so that tag must only ever be used
		 * for this type.
		 */
		public static TittleVideoFragment getInstanceAndCommit(FragmentManager fragmentManager, int container) {
			TittleVideoFragment videoFragment = (TittleVideoFragment) fragmentManager.findFragmentByTag(TAG);
			if(videoFragment==null){
				videoFragment=new TittleVideoFragment();
				Logger2.info(TAG, "onCreate new TittleVideoFragment");
					fragmentManager.beginTransaction()
						.add(container, videoFragment, TAG)
						.commit();
			} else {
				Logger2.info(TAG, "onCreate replaces TittleVideoFragment");
				fragmentManager.beginTransaction()
					.replace(container, videoFragment, TAG)
					.commit();
			}
			return videoFragment;
		}

		@Override
		public PagedListAdapter<Object> createAdapter(Fragment parent) {
			// Built on the parent's child fragment manager and kept in pagerAdapter, so
			// setEditMode can reach its download page.
			pagerAdapter = new TittleVideoPagerAdapter(parent.getChildFragmentManager());
			return pagerAdapter;
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			viewPager.setForbidenScroll(true);
			viewPager.setExpenseOnTouch(true);
			Logger2.info(TAG, "onActivityCreated");
		}
		
		@Override
		public void onPause() {
			super.onPause();
			Logger2.info(TAG, "onPause");
	    }
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			Logger2.info(TAG, "onDestroy");
	    }
		
		@Override
		public void onResume() {
			super.onResume();
			Logger2.info(TAG, "onResume");
	    }
		
		@Override
		public int getInitialPage() {
			// The pager opens on the hot page.
			return 0;
		}

		@Override
		public int getHeaderLayoutId() {
			return 0;
		}
		
		@Override
		public int getLayoutId() {
			return R.layout.fragment_tittlevideo;
		}
		
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// The position is forwarded to the activity, which uses it to show or hide the edit
			// button. This is skipped when the host does not implement IndexCallback.
			if (pageListener != null) {
				pageListener.onIndexSelected(position);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Only a host that implements IndexCallback receives page changes; with any other
			// host, pageListener stays null.
			if (activity instanceof IndexCallback) {
				pageListener = (IndexCallback) activity;
			}
			Logger2.info(TAG, "onAttach");
		}
		
	}
}
