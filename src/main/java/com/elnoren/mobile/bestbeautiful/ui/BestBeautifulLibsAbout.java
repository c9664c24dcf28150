/*
 * Shows an activity-details screen: on creation it binds and sets up the views, starts a
 * background load when the network is up, and binds to AccountService so the action button can
 * check login. The load thread and AboutHandler receive this activity and fill extras, which
 * loadImage then reads for its "image" key. Every close goes through finish. finish puts
 * actionTriggered in the result under EXTRA_IS_ACTION with RESULT_CODE, so the caller learns
 * whether the action was requested. The service binding made in onCreate is released in onDestroy.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.util.HashMap;

public class BestBeautifulLibsAbout extends BaseActivity2 implements View.OnClickListener {
    
    /**
     * Result code that finish sets on every close; callers match against it.
     */
    public static final int RESULT_CODE = 2457;
    public static final String EXTRA_IS_ACTION = "isAction";
    private static final int MODE_DEFAULT = 1;
	private static final int MODE_ALT = 2;
    
    private TextView titleText = null;
    private ImageView doneButton = null;
    private Button actionButton = null;
    LinearLayout contentLayout = null;
    TextView tipText = null;
    private FrameLayout loadStateContainer = null;
    View waitProgress = null;
    
    ImageView activityImage = null;
    @Deprecated TextView endDateLabel;
    @Deprecated TextView endDateText;
    @Deprecated TextView ruleText;
    @Deprecated TextView rewardText;
    WebView contentWebView;
    
    private AccountService.LoginBinder accountBinder = null;
	private AccountServiceConnection accountConnection;
	
	/**
	 * Becomes true only when the action button is pressed while checkLogin returns false; finish
	 * reads it.
	 */
	private boolean actionTriggered = false;
	/**
	 * Filled by the load thread under keys such as "image". Each loadData call replaces it with a
	 * new map.
	 */
	HashMap<String, StringBuffer> extras = null;
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	Handler handler = new AboutHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_most_beautiful_library_about);
		bindViews();
		setupViews();
		// bindViews must run before setupViews and loadData, since both use the view fields it
		// assigns.
		loadData();
		
		accountConnection = new AccountServiceConnection();
		// Flags 0 means this binding does not create the service. accountBinder stays null until
		// onServiceConnected runs.
		bindService(new Intent(this, AccountService.class), accountConnection, 0);
	}
	
	private void loadData() {
		extras = new HashMap<String, StringBuffer>();
		// The thread is built in both branches but started only when connected. Offline, the
		// content stays invisible and the tip shows the no-network message.
		Thread loadThread = new AboutLoadThread(this);
		if (HttpUtils2.isNetworkConnected(this)) {
			contentLayout.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			loadThread.start();
		} else {
			contentLayout.setVisibility(View.INVISIBLE);
			tipText.setText(getString(R.string.message_no_network));
		}
	}
	
	final void loadImage() {
		// Precondition: extras must already hold an "image" entry, since toString is called on the
		// value directly.
		String imageUrl = extras.get("image").toString();
    	if (!StringUtils2.isEmpty(imageUrl)) {
    		// The cache path derived from the URL goes to the listener, so the loaded image can be
    		// stored there.
    		String cachePath = CachePaths.getImagePath(imageUrl);
    		imageLoader.loadImage(imageUrl, new AboutImageListener(this, cachePath));
    	}
	}

	private void bindViews() {
		contentLayout = (LinearLayout)view(R.id.aboutContent);
		tipText = (TextView)view(R.id.tvTip);
		loadStateContainer = (FrameLayout)view(R.id.loadStateContainer);
		actionButton = (Button)view(R.id.btnAction);
		titleText = (TextView)view(R.id.tvTitle);
		doneButton = (ImageView)view(R.id.btnDone);
		endDateLabel = (TextView)view(R.id.tvEndDate);
		endDateText = (TextView)view(R.id.tvEndDate);
		ruleText = (TextView)view(R.id.tvRule);
		rewardText = (TextView)view(R.id.tvreward);
		contentWebView = (WebView)view(R.id.wvContent);
		activityImage = (ImageView)view(R.id.ivActivity);
		tipText = (TextView)view(R.id.tvTip);
		waitProgress = view(R.id.pbWait);
	}

	private void setupViews() {
		titleText.setText("活动详情");
		
		actionButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			// Done closes without requesting the action, so the result carries false.
			actionTriggered = false;
			finish();
			break;
		case R.id.btnAction:
			// The button does nothing until the service connection has delivered the binder.
			if (accountBinder == null) {
				return;
			}
			// Only a false checkLogin flags the action and closes the screen; when it returns true
			// the screen stays open.
			if (!accountBinder.checkLogin(this)) {
				actionTriggered = true;
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Going through finish means back presses also deliver the result and play the exit
		// animation.
		finish();
		return;
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_IS_ACTION, actionTriggered);
		// setResult has to come before super.finish for the caller to receive the extra.
		setResult(RESULT_CODE, intent);
		super.finish();
		// Called after super.finish to replace the default exit transition.
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate.
		unbindService(accountConnection);
		super.onDestroy();
	}

	class AccountServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast expects AccountService to hand out a LoginBinder from its binding.
			accountBinder = (AccountService.LoginBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
    	
    }
}
