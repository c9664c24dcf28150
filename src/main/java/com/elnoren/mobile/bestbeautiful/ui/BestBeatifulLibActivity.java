/*
 * A screen that hosts a four-page pager fragment and switches its own title-bar controls to match
 * the page on show. LibPagerFragment is added once under a fixed tag and found again by that tag
 * after recreation. Its onPageSelected calls back into onIndexSelected through IndexCallback. The
 * activity binds AccountService and hands the binder to the fragment, which uses it to decide
 * whether the publish and mine tabs may open. Button clicks and activity results are forwarded to
 * the fragment, which passes them to the page fragment it created for the current position.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.loadfragment.PagedListFragment;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.opencourse.ui.IndexCallback;
import com.elnoren.mobile.opencourse.ui.RecommendListFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

public class BestBeatifulLibActivity extends BaseActivity3 implements View.OnClickListener, PublishFragment.MessageListener, IndexCallback {

	private TextView titleView = null;
	private View titleBar = null;
	private Button cancelButton = null;
	private Button submitButton = null;
	private Button homeButton = null;
	private ImageView aboutIcon = null;
	private String tag = getClass().getName().toString();
	private int currentPage = 0;
	private LibPagerFragment pagerFragment = null;
	private PublishFragment.ActionListener listener = null;
	/**
	 * Created in onCreate and unbound in onDestroy; the same instance has to reach both calls.
	 */
	private AccountConnection connection;
	/**
	 * Set when the service connects, then copied into pagerFragment.
	 */
	private AccountService.LoginBinder accountBinder;
	private FragmentTransaction transaction = null;
	private ImageView winningIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_most_beautiful_library);
		initViews();
		FragmentManager fManager = getSupportFragmentManager();
		// Looking the tag up first keeps a recreated activity from adding a second pager on top of
		// the restored one.
		pagerFragment = (LibPagerFragment) fManager.findFragmentByTag("BestBeatifulLibActivity");
		if (pagerFragment == null) {
			pagerFragment = new LibPagerFragment();
			transaction = fManager.beginTransaction();
			transaction.add(R.id.fragmentContainer, pagerFragment,
					"BestBeatifulLibActivity").commit();
		}
		// Applies the page 0 controls right away, matching getDefaultPage in the fragment.
		onIndexSelected(0);
		
		// The connection is built after pagerFragment is set, because onServiceConnected
		// dereferences it. With flags 0 the binding does not create the service, so the callback
		// arrives only once the service is running, and until then the fragment has no binder.
		connection = new AccountConnection();
		// 绑定账号服务
		bindService(new Intent(this, AccountService.class), connection, 0);
	}

	private void initViews() {
		titleBar = findViewById(com.gartetor.core.R.id.titleBar);
		cancelButton = (Button) findViewById(R.id.btnCancal);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		homeButton = (Button) findViewById(R.id.btnHome);
		aboutIcon = (ImageView) findViewById(R.id.ivAbout);
		winningIcon = (ImageView) findViewById(R.id.ivWinning);
		titleView = (TextView) findViewById(R.id.tvTitle);
		homeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		aboutIcon.setOnClickListener(this);
		winningIcon.setOnClickListener(this);
	}

	@Override
	public void onIndexSelected(int position) {
		// All controls are hidden first and each case shows only its own set. hideControls leaves
		// titleBar alone, so titleBar keeps its last visibility, and a position outside 0 to 3
		// leaves the other controls hidden.
		hideControls();
		this.currentPage = position;
		Log.i("wsg", "currentPage >>>>>>>>>> :" + currentPage);
		switch (position) {
		case 0:
			showView(titleBar);
			showView(homeButton);
			showView(titleView);
			showView(aboutIcon);
			titleView.setText(R.string.title_best_beautful);
			break;
		case 1:
			showView(titleBar);
			showView(homeButton);
			showView(titleView);
			showView(aboutIcon);
			titleView.setText(R.string.title_best_beautful);
			break;

		case 2:
			showView(submitButton);
			showView(homeButton);
			showView(titleView);
			titleView.setText(R.string.title_best_beautful);
			break;
		case 3:
			showView(titleBar);
			showView(homeButton);
			showView(titleView);
			showView(winningIcon);
			titleView.setText(R.string.title_best_beautful);
			break;
		default:
			break;
		}

	}

	private void hideControls() {
		hideView(cancelButton);
		hideView(submitButton);
		hideView(homeButton);
		hideView(aboutIcon);
		hideView(aboutIcon);
		hideView(titleView);
		hideView(winningIcon);
		
	}

	@Override
	public void onClick(View v) {
		// Submit and cancel reach the publish page through pagerFragment. The about screen is
		// opened for a result, and the winning screen is not.
		int id = v.getId();
		if (id == R.id.btnHome) {
			finish();

		} else if (id == R.id.btnSubmit) {
			pagerFragment.loadMore();
		} else if (id == R.id.btnCancal) {
			pagerFragment.refreshList();
		} else if (id == R.id.btnHome) {
			finish();
		} else if (id == R.id.ivWinning) {
			Intent intent = new Intent(BestBeatifulLibActivity.this,
					BestBeautifulLibWinningActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else if (id == R.id.ivAbout) {
			Intent intent = new Intent(BestBeatifulLibActivity.this,
					BestBeautifulLibsAbout.class);
			startActivityForResult(intent,
					2457);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);

		}

	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set right after super.finish so it applies to this closing
		// transition, including a close from the home button.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2457 为打开“关于”页面时使用的请求码
		if (requestCode == 2457) {
			// The about screen can ask, through a true "isAction" extra, for the pager to move to
			// page 2; null data or a false extra changes nothing.
			if (data != null) {
				boolean isAction = data.getBooleanExtra("isAction", false);
				if (isAction) {
					pagerFragment.selectPage(2);
				}
			}
		} else {
			// Any other request code goes to the fragment, which routes it to the fragment of the
			// current page.
			pagerFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * A pager with four child pages: 0 BestLibsFragment, 1 BestLibsRankingFragment2, 2
	 * PublishFragment and 3 MyBestLibsFragment. The created page fragments are kept in fields so
	 * that buttons, listeners and activity results can reach them.
	 */
	@SuppressLint("ValidFragment")
	public static class LibPagerFragment extends PagedListFragment {
		private View rootView = null;
		private BestLibsFragment infoFragment = null;
		private PublishFragment listFragment = null;
		private BestLibsRankingFragment2 winnerFragment = null;
		private MyBestLibsFragment rewardFragment = null;
		private AccountService.LoginBinder accountService;
		
		private IndexCallback opencourseCallback;
		/**
		 * Set by PageListener.onStateChanged and cleared the next time page 1 is selected, once
		 * the ranking page has been refreshed.
		 */
		private boolean needsRefresh = false;
		
		

		public void refreshList() {
			listFragment.cancel();
		}

		public void loadMore() {
			listFragment.submit();
		}

		public void selectPage(int index) {
			// Smooth-scrolls to index; used for the about-screen result and by
			// PageListener.onRetry.
			viewPager.setCurrentItem(index, true);
		}

		@Override
		public int getLayoutId() {
			return R.layout.fragment_best_beautiful;
		}

		@Override
		public PagedListAdapter createAdapter(Fragment fragment) {
			return new LibPagerAdapter(fragment.getChildFragmentManager());
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			viewPager.setForbidenScroll(true);
			viewPager.setExpenseOnTouch(true);
			viewPager.setOffscreenPageLimit(1);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			return super.onCreateView(inflater, container, savedInstanceState);
			
		}
		
		
		@Override
		public void onPageSelected(int arg0) {
			// The activity's controls are updated first, then the ranking page is refreshed once
			// if a publish state change marked it, and last the scroll lock is applied again.
			super.onPageSelected(arg0);
			if(opencourseCallback != null){
				opencourseCallback.onIndexSelected(arg0);
			}
			if (arg0 == 1 && needsRefresh) {
				winnerFragment.refreshView();
				needsRefresh = false;
			}
			
			lockScroll(arg0);
		}
	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			super.onPageScrolled(arg0, arg1, arg2);
			lockScroll(arg0);
		}
		
		/**
		 * The position argument is ignored, so every page gets the same lock; it is applied again
		 * on each scroll event as well as on each selection.
		 */
		private void lockScroll(int arg0) {
			viewPager.setForbidenScroll(true);
			viewPager.setExpenseOnTouch(true);
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// The callback is set only when the host implements IndexCallback; otherwise page
			// changes do not reach the activity.
			if (activity instanceof IndexCallback) {
				opencourseCallback = (IndexCallback) activity;
			}
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			super.onCheckedChanged(group, checkedId);
		}

		class LibPagerAdapter extends PagedListFragment.PagedListAdapter {
			
			public LibPagerAdapter(FragmentManager fragmentManager) {
				super(fragmentManager);
			}
			
			/**
			 * The body is empty, so nothing the base adapter does when a page is destroyed runs
			 * here.
			 */
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
			}
			
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					infoFragment = BestLibsFragment.newInstance();
					return infoFragment;
				} else if(position == 1){
					if (winnerFragment == null) {
						winnerFragment = BestLibsRankingFragment2.newInstance();
					}
					return winnerFragment;
				} else if (position == 2) {
					listFragment = PublishFragment.newInstance();
					// The publish and reward pages each get a PageListener, which ties their
					// events to the ranking, publish and reward pages.
					listFragment.setCompletionListener(new PageListener());
					return listFragment;
				}else if(position == 3){
					rewardFragment = MyBestLibsFragment.newInstance();
					rewardFragment.setRetryListener(new PageListener());
					return rewardFragment;
				}
				else {
					return RecommendListFragment.newInstance();
				}

			}
			
			class PageListener implements StateListener {
				@Override
				public void onStateChanged(int state) {
					// Pushes the state to the ranking page at once and marks it for refreshView
					// the next time it is selected.
					needsRefresh = true;
					winnerFragment.refreshPage(state);
				}
				
				@Override
				public void onRetry() {
					selectPage(2);
				}
				
				@Override
				public void onLoadFinished() {
					// Reloads the reward page only if it has been created; before that the call
					// does nothing.
					if (rewardFragment != null) {
						rewardFragment.loadPage(true);
					}
				}
			}
		}

		@Override
		protected boolean isTabAllowed(int tag) {
			// The publish and mine tabs are refused only when the binder is present and checkLogin
			// returns true; while there is no binder, every tab is allowed.
			if ((tag == R.id.rbtnPublish || tag == R.id.rbtnMine)
					&& accountService != null
					&& accountService.checkLogin(getActivity())) {
				return false;
			}
			
			return true;
		}
		
		@Override
		public int getDefaultPage() {
			return 0;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only the fragment of the page on show receives the result, and only if it has been
			// created.
			int index = viewPager.getCurrentItem();
			if (index == 0 && infoFragment != null) {
				infoFragment.onActivityResult(requestCode, resultCode, data);
			}  else if (index == 1 && winnerFragment != null) {
				winnerFragment.onActivityResult(requestCode, resultCode, data);
			}else if (index == 2 && listFragment != null) {
				listFragment.onActivityResult(requestCode, resultCode, data);
			} else if (index == 3 && rewardFragment != null) {
				rewardFragment.onActivityResult(requestCode, resultCode, data);
			}
		}

		@Override
		public int getDefaultTab() {
			return 0;
		}
		
		public void setAccountService(AccountService.LoginBinder binder) {
			this.accountService = binder;
		}
	}
	class AccountConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	// The binder is kept and passed on; onServiceDisconnected clears neither copy.
        	accountBinder = (AccountService.LoginBinder) service;
        	pagerFragment.setAccountService(accountBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    }
	
	/**
	 * hideView and showView change visibility only when it differs from the target state.
	 */
	private void hideView(View view) {
		if (view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}

	private void showView(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy, using the connection object that was passed to
        // bindService.
        unbindService(connection);
        super.onDestroy();
    }

	@Override
	public void showMessage(int rid) {
		ToastUtils.showText(this, rid);
	}

}
